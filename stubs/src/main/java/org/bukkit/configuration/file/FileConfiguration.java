// Stand-in for the Minecraft server's Bukkit API: configuration values under dotted paths, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;
    private FileConfiguration defaults;
    private boolean copyDefaults;

    FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return new Options();
    }

    public void setDefaults(FileConfiguration defaults) {
        // Null is accepted here, whereas Bukkit's setDefaults rejects it.
        this.defaults = defaults;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Every item becomes text here, maps and nulls included, whereas Bukkit's
                // getStringList keeps only strings and primitive wrappers.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // A null value is stored under its key here, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    /** Adds to a section the default values it lacks, making new sections rather than sharing the defaults' own. */
    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> section, Map<String, Object> defaultSection) {
        for (Map.Entry<String, Object> entry : defaultSection.entrySet()) {
            if (entry.getValue() instanceof Map) {
                section.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
                if (section.get(entry.getKey()) instanceof Map) {
                    copyMissing((Map<String, Object>) section.get(entry.getKey()), (Map<String, Object>) entry.getValue());
                }
            } else {
                section.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
    }

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            copyMissing(values, defaults.values);
        }
        File folder = file.getAbsoluteFile().getParentFile();
        folder.mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values), StandardCharsets.UTF_8);
    }
}
