package com.bralevo.gameplatform.dynamicload;

import android.content.Context;

import com.bralevo.gameplatform.NCGamePlatform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files of one game module: its directory under the modules directory, its assets model and the
 * packages to download from the assets server ({@code <server>/<module id>/<file>}). A new
 * assets model is first downloaded to the temporary directory and replaces the installed one
 * once the update files are in.
 */
public class ModuleResource {

    private static final String MODULES_DIR = "modules";
    private static final String ZIP = ".zip";

    private final String moduleId;
    private final File resourcesDir;

    public ModuleResource(String moduleId, Context context) {
        this.moduleId = moduleId;
        this.resourcesDir = new File(getModulesDir(context), moduleId);
    }

    public static File getModulesDir(Context context) {
        return new File(context.getFilesDir(), MODULES_DIR);
    }

    public File getResourcesDir() {
        return resourcesDir;
    }

    /**
     * Packages are unpacked next to where they were downloaded, so the assets are in the
     * resources directory.
     */
    public File getModuleAssetsDir() {
        return resourcesDir;
    }

    public AssetsModel loadAssetsModel() throws FileNotFoundException {
        return AssetsModel.load(getAssetsModelFile());
    }

    /**
     * Files of a download: the assets model when asked for, and the packages for the language
     * that are not installed yet. Before the model is known, the packages are asked for by their
     * usual names ({@code <id>.zip}, {@code <id>_<language>.zip}); one of them that fails and is
     * not in the downloaded model is not required.
     */
    public Map<String, File> getDownloadFilesMap(String serverUrl, String language, String defaultLanguage,
                                                 boolean withAssetsModel, List<String> installedPackages) {
        Map<String, File> files = new HashMap<>();
        if (withAssetsModel) {
            files.put(getUrl(serverUrl, AssetsModel.FILE_NAME), getAssetsModelFile());
        }
        List<String> packageNames = new ArrayList<>();
        try {
            for (AssetsModel.Package item : loadAssetsModel().getPackages(language, defaultLanguage)) {
                packageNames.add(item.getName());
            }
        } catch (FileNotFoundException e) {
            packageNames.add(moduleId + ZIP);
            packageNames.add(moduleId + "_" + language + ZIP);
            if (defaultLanguage != null && !defaultLanguage.equals(language)) {
                packageNames.add(moduleId + "_" + defaultLanguage + ZIP);
            }
        }
        for (String name : packageNames) {
            if (installedPackages == null || !installedPackages.contains(name)) {
                files.put(getUrl(serverUrl, name), new File(resourcesDir, name));
            }
        }
        return files;
    }

    /**
     * The new assets model, downloaded to the temporary directory.
     */
    public Map<String, File> getCheckingUpdateFilesMap(String serverUrl) {
        Map<String, File> files = new HashMap<>();
        files.put(getUrl(serverUrl, AssetsModel.FILE_NAME), getNewAssetsModelFile());
        return files;
    }

    /**
     * Packages of the new assets model that are missing or older among the installed ones.
     */
    public Map<String, File> getUpdateFilesMap(String serverUrl, String language, String defaultLanguage,
                                               List<String> installedPackages) throws IOException {
        AssetsModel newModel = AssetsModel.load(getNewAssetsModelFile());
        AssetsModel currentModel;
        try {
            currentModel = loadAssetsModel();
        } catch (FileNotFoundException e) {
            currentModel = null;
        }
        Map<String, File> files = new HashMap<>();
        for (AssetsModel.Package item : newModel.getPackages(language, defaultLanguage)) {
            AssetsModel.Package current = currentModel != null ? currentModel.findPackage(item.getName()) : null;
            boolean installed = installedPackages != null && installedPackages.contains(item.getName());
            if (!installed || current == null || current.getVersion() < item.getVersion()) {
                files.put(getUrl(serverUrl, item.getName()), new File(resourcesDir, item.getName()));
            }
        }
        return files;
    }

    /**
     * Runs once the new assets model is downloaded.
     *
     * @return the update files still to download; empty when the installed packages are current
     */
    public Map<String, File> prepareForUpdate(String serverUrl, String language, String defaultLanguage,
                                              List<String> installedPackages) throws IOException {
        return getUpdateFilesMap(serverUrl, language, defaultLanguage, installedPackages);
    }

    /**
     * Puts the new assets model in place of the installed one.
     */
    public void onUpdateFilesDownloaded() {
        File newModel = getNewAssetsModelFile();
        if (newModel.exists()) {
            File model = getAssetsModelFile();
            model.delete();
            newModel.renameTo(model);
        }
        newModel.getParentFile().delete();
    }

    private File getAssetsModelFile() {
        return new File(resourcesDir, AssetsModel.FILE_NAME);
    }

    private File getNewAssetsModelFile() {
        return new File(new File(resourcesDir, NCGamePlatform.TEMP_DIR), AssetsModel.FILE_NAME);
    }

    private String getUrl(String serverUrl, String fileName) {
        return serverUrl + "/" + moduleId + "/" + fileName;
    }
}
