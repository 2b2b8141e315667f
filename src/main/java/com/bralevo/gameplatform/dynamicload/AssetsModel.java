package com.bralevo.gameplatform.dynamicload;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Description of a game module on the assets server ({@value #FILE_NAME}): the packages it is
 * made of, each with its version and, for language packages, its language.
 */
public class AssetsModel {

    public static final String FILE_NAME = "assets.json";

    @SerializedName("packages")
    private List<Package> packages = new ArrayList<>();

    public static AssetsModel load(File file) throws FileNotFoundException {
        Reader reader = new InputStreamReader(new FileInputStream(file));
        try {
            AssetsModel model = new Gson().fromJson(reader, AssetsModel.class);
            return model != null ? model : new AssetsModel();
        } finally {
            try {
                reader.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * @return {@code true} if a package of the module has this file name
     */
    public boolean hasFile(String fileName) {
        return findPackage(fileName) != null;
    }

    /**
     * Packages the game needs in the given language: the packages without a language, and the
     * packages of the language, or of the default language when the module has none in it.
     */
    public List<Package> getPackages(String language, String defaultLanguage) {
        boolean hasLanguage = false;
        for (Package item : packages) {
            if (item.language != null && item.language.equalsIgnoreCase(language)) {
                hasLanguage = true;
                break;
            }
        }
        String wanted = hasLanguage ? language : defaultLanguage;
        List<Package> result = new ArrayList<>();
        for (Package item : packages) {
            if (item.language == null || item.language.equalsIgnoreCase(wanted)) {
                result.add(item);
            }
        }
        return result;
    }

    public Package findPackage(String fileName) {
        for (Package item : packages) {
            if (item.name != null && item.name.equals(fileName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * One zip package of a module.
     */
    public static class Package {
        @SerializedName("name")
        private String name;
        @SerializedName("version")
        private int version;
        @SerializedName("language")
        private String language;

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }
    }
}
