/*
 * Pairs a language's ISO code with an icon reference; both are set once in the constructor and
 * only read through getters.
 */
package com.bralevo.middle.language;

public class Language{
    private String isoCode;
    private String iconUrl;

    public Language(String isoCode, String iconUrl){
        this.isoCode = isoCode;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl(){
        return iconUrl;
    }

    public String getIsoCode(){
        return isoCode;
    }
}
