/*
 * Builds the app's language list from the repository's regulation config, restores a saved choice
 * from settings, and decides which language drives localization and outgoing requests.
 * setRepository must come first, because it fills the list and map and most other methods read the
 * repository directly. The list and the map hold the same Language objects, the map keyed by ISO
 * code for lookups from config and settings strings. A chosen language is stored in settings as
 * its ISO code and mapped back to a Language the next time a repository is set.
 */
package com.bralevo.middle.language;

import android.content.Context;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageManagerIml implements LanguageManager{
    private static final String DEFAULT_LANG = "default";
    public static final String SELECTED_APP_LANGUAGE = "SelectedAppLanguage";

    /**
     * Lookup index over the same objects as languages; config, settings and locale results are all
     * plain ISO strings resolved here.
     */
    private final Map<String, Language> languagesMap = new HashMap<>();
    private final List<Language> languages = new ArrayList<>();

    private Language selectedLanguage;

    private final Settings settings;
    private Repository repository;

    public LanguageManagerIml(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void setRepository(Repository repository) {
        this.repository = repository;
        initLanguages();
    }

    @Override
    public boolean hasRepository() {
        return repository != null;
    }

    private void initLanguages() {
        RegulationConfig regulationConfig = repository.getRegulationConfig();

        for (String langIso : regulationConfig.getSupportedLanguages()) {
            // Both constructor arguments are the ISO code, so a Language built here has an icon
            // reference equal to its code, e.g. "en".
            Language language = new Language(langIso, langIso);
            languages.add(language);
            languagesMap.put(langIso, language);
        }

        String selectedLangIso = settings.getCustomString(SELECTED_APP_LANGUAGE);
        // A saved code that is no longer supported finds no map entry, leaving selectedLanguage
        // null so languageSelected() reports false.
        selectedLanguage = selectedLangIso == null ? null : languagesMap.get(selectedLangIso);
    }

    @Override
    public List<Language> getSupportedLanguages() {
        return languages;
    }

    @Override
    public void selectLanguage(Language language) {
        selectedLanguage = language;
        // Only the code is persisted; initLanguages turns it back into a Language from the current
        // supported set.
        settings.setCustomValue(SELECTED_APP_LANGUAGE, language.getIsoCode());
    }

    @Override
    public Language getSelectedLanguage() {
        return selectedLanguage;
    }

    @Override
    public boolean languageSelectorEnabled() {
        return repository.getRegulationConfig().isLanguageSelectorEnabled();
    }

    @Override
    public boolean languageSelected() {
        return selectedLanguage != null;
    }

    @Override
    public Language getDefaultLanguage() {
        // Yields null when the config's default code is not among the supported languages.
        return languagesMap.get(repository.getRegulationConfig().getDefaultLanguage());
    }

    @Override
    public Language getLocalizedLanguage(Context context) {
        Language localizedLanguage;
        // The saved choice applies only while the selector is enabled; with it disabled, a saved
        // "de" is ignored and the device locale decides, and an unmapped locale result gives null.
        if (languageSelectorEnabled() && languageSelected()) {
            localizedLanguage = selectedLanguage;
        } else {
            String langIso = repository.getRegulationConfig().getLanguageForLocale(context.getResources().getConfiguration().locale);
            localizedLanguage = languagesMap.get(langIso);
        }
        return localizedLanguage;
    }

    @Override
    public String getLanguageWithCountryCode(Context context) {
        return repository.getRegulationConfig().getLanguageWithCountryCode(context.getResources().getConfiguration().locale);
    }

    @Override
    public String getLanguageForJsonRequest(Context context) {
        // Dereferences getLocalizedLanguage directly, so these request helpers need it to return a
        // Language, not null.
        String langIso = getLocalizedLanguage(context).getIsoCode();
        return getLangFromMap(langIso, repository.getLanguagesConfig().externalJsonMapping);
    }

    @Override
    public String getLanguageForUrlRequest(Context context) {
        String langIso = getLocalizedLanguage(context).getIsoCode();
        return getLangFromMap(langIso, repository.getLanguagesConfig().urlRequestMapping);
    }

    @Override
    public String getLanguageForUrlTemplate(Context context) {
        String langIso = getLocalizedLanguage(context).getIsoCode();
        return getLangFromMap(langIso, repository.getLanguagesConfig().urlTemplateMapping);
    }

    private String getLangFromMap(String langIso, Map<String, String> langMap) {
        // Fallback order is exact code, then the "default" entry, then the code itself: with
        // {"en":"eng","default":"int"}, "fr" gives "int"; without "default", it gives "fr".
        return langMap.containsKey(langIso) ? langMap.get(langIso) : langMap.containsKey(DEFAULT_LANG) ? langMap.get(DEFAULT_LANG) : langIso;
    }
}
