/*
 * Declares how the language is selected and turned into codes for outgoing requests. Besides
 * selection, it reports the supported and default languages and whether a selector is enabled.
 * Each method taking a Context returns the code in the form one target needs: language with
 * country code, JSON request, URL request or URL template.
 */
package com.bralevo.middle.language;

import android.content.Context;

import com.bralevo.middle.data.Repository;

import java.util.List;

/**
 * Language selection and the language codes sent in requests, json and url templates.
 */
public interface LanguageManager {

    void setRepository(Repository repository);

    boolean hasRepository();

    List<Language> getSupportedLanguages();

    void selectLanguage(Language language);

    Language getSelectedLanguage();

    boolean languageSelectorEnabled();

    boolean languageSelected();

    Language getDefaultLanguage();

    Language getLocalizedLanguage(Context context);

    String getLanguageWithCountryCode(Context context);

    String getLanguageForJsonRequest(Context context);

    String getLanguageForUrlRequest(Context context);

    String getLanguageForUrlTemplate(Context context);
}
