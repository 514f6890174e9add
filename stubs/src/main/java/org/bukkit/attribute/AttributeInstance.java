// Part of the stand-in for the Paper server API.
package org.bukkit.attribute;

public class AttributeInstance {
    private double baseValue;

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }
}
