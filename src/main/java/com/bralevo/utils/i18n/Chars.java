/*
 * Maps HTML named character reference names to their characters: each constant carries a numeric
 * code, stored as a char, and getChar returns it; name() gives the reference name.
 */
package com.bralevo.utils.i18n;

/**
 * Named HTML character references; the constant names are the reference names ("amp" for "&amp;").
 */
public enum Chars {
    quot(34),
    amp(38),
    apos(39),
    lt(60),
    gt(62),
    nbsp(160),
    iexcl(161),
    cent(162),
    pound(163),
    curren(164),
    yen(165),
    brvbar(166),
    sect(167),
    uml(168),
    copy(169),
    ordf(170),
    laquo(171),
    not(172),
    shy(173),
    reg(174),
    macr(175),
    deg(176),
    plusmn(177),
    sup2(178),
    sup3(179),
    acute(180),
    micro(181),
    para(182),
    middot(183),
    cedil(184),
    sup1(185),
    ordm(186),
    raquo(187),
    frac14(188),
    frac12(189),
    frac34(190),
    iquest(191),
    times(215),
    divide(247),
    ndash(8211),
    mdash(8212),
    lsquo(8216),
    rsquo(8217),
    sbquo(8218),
    ldquo(8220),
    rdquo(8221),
    bdquo(8222),
    /**
     * Constant names are case-sensitive, so dagger and Dagger, like prime and Prime, are separate
     * constants.
     */
    dagger(8224),
    Dagger(8225),
    bull(8226),
    hellip(8230),
    permil(8240),
    prime(8242),
    Prime(8243),
    lsaquo(8249),
    rsaquo(8250),
    euro(8364),
    trade(8482),
    larr(8592),
    uarr(8593),
    rarr(8594),
    darr(8595),
    harr(8596),
    minus(8722),
    infin(8734),
    ne(8800),
    le(8804),
    ge(8805);

    private final char c;

    Chars(int code) {
        // The cast keeps the low 16 bits; every code listed is below 65536, so each fits unchanged
        // in one char.
        this.c = (char) code;
    }

    public char getChar() {
        return c;
    }
}
