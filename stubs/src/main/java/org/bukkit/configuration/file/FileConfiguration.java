// Part of the stand-in for the Paper server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/** Values by dotted path, read from and written to a YAML file; item stacks as "!item MATERIAL AMOUNT". */
public class FileConfiguration {
    private static final Tag ITEM = new Tag("!item");
    private final Map<String, Object> root;

    private FileConfiguration(Map<String, Object> root) { this.root = root; }

    public static FileConfiguration load(File file) {
        if (!file.exists()) return new FileConfiguration(new LinkedHashMap<>());
        try {
            Map<String, Object> root = yaml().load(Files.readString(file.toPath()));
            return new FileConfiguration(root == null ? new LinkedHashMap<>() : root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        try {
            Files.createDirectories(file.toPath().getParent());
            Files.writeString(file.toPath(), yaml().dump(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(key);
        }
        return node;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // In this stub a null value is stored under the key and written out as null, while Paper
        // removes the entry.
        map.put(keys[keys.length - 1], value);
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(options) {{
            // In this stub a stack is written as only its material and amount, so its meta is
            // lost, while Paper writes a map that keeps the whole item.
            representers.put(ItemStack.class, data -> representScalar(ITEM, ((ItemStack) data).getType() + " " + ((ItemStack) data).getAmount()));
        }};
        SafeConstructor constructor = new SafeConstructor(new LoaderOptions()) {{
            yamlConstructors.put(ITEM, new AbstractConstruct() {
                @Override
                public Object construct(Node node) {
                    String[] parts = constructScalar((ScalarNode) node).split(" ");
                    return new ItemStack(Material.valueOf(parts[0]), Integer.parseInt(parts[1]));
                }
            });
        }};
        return new Yaml(constructor, representer, options);
    }
}
