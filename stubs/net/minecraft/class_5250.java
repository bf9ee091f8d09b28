// Stand-in for Minecraft's MutableText (class_5250), so the mod runs without the game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5250 implements class_2561 {
    private static final String LANG_FILE = "assets/pachislotcraft/lang/en_us.json";
    private static Map<String, String> language;

    private final String literal;
    private final String translationKey;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(String literal, String translationKey) {
        this.literal = literal;
        this.translationKey = translationKey;
    }

    static class_5250 literal(String string) {
        return new class_5250(string == null ? "" : string, null);
    }

    static class_5250 translatable(String key) {
        return new class_5250(null, key);
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    // Styles are not kept: the stand-in prints a text's string alone.
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : translate(translationKey));
        for (class_2561 sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    // Host: the translation key of a translatable text, else null.
    public String getTranslationKey() {
        return translationKey;
    }

    /**
     * Gives the plain string here, unlike Minecraft's MutableText, whose toString shows its
     * content, style and siblings in a debug form.
     */
    @Override
    public String toString() {
        return getString();
    }

    // Host: the key's text in the mod's en_us.json on the class path; a missing key reads as the key.
    public static synchronized String translate(String key) {
        if (language == null) {
            language = loadLanguage();
        }
        return language.getOrDefault(key, key);
    }

    private static Map<String, String> loadLanguage() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = class_5250.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(LANG_FILE)) {
            if (in == null) {
                return map;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + LANG_FILE, e);
        }
        return map;
    }
}
