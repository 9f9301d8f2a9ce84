/*
 * Fixed string codes kept as public constants, each named Code plus its own digits, so code can
 * refer to them by name rather than as literals. They are Strings, not numbers, so they are
 * compared with equals; codes differing only in the last digit, such as 900001 and 900002 or
 * 241133 and 241134, are separate constants. As compile-time constants their values are copied
 * into classes that read them, so changing one needs those classes recompiled.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

public class ProgressIds {

    public static final String Code207 = "207";
    public static final String Code335 = "335";
    public static final String Code900001 = "900001";
    public static final String Code900002 = "900002";
    public static final String Code104181 = "104181";
    public static final String Code680868 = "680868";
    public static final String Code578739 = "578739";

    public static final String Code207660 = "207660";
    public static final String Code341279 = "341279";
    public static final String Code283597 = "283597";
    public static final String Code358436 = "358436";
    public static final String Code741450 = "741450";
    public static final String Code453440 = "453440";
    public static final String Code904827 = "904827";
    public static final String Code904828 = "904828";
    public static final String Code565980 = "565980";
    public static final String Code127932 = "127932";
    public static final String Code567451 = "567451";
    public static final String Code697124 = "697124";
    public static final String Code640421 = "640421";
    public static final String Code636954 = "636954";
    public static final String Code972659 = "972659";
    public static final String Code901611 = "901611";

    public static final String Code901612 = "901612";

    public static final String Code104968 = "104968";


    public static final String Code558336 = "558336";
    public static final String Code766843 = "766843";
    public static final String Code813279 = "813279";
    public static final String Code100056 = "100056";
    public static final String Code882020 = "882020";
    public static final String Code234453 = "234453";
    public static final String Code198647 = "198647";
    public static final String Code657933 = "657933";
    public static final String Code673595 = "673595";

    public static final String Code977725 = "977725";

    public static final String Code329910 = "329910";

    public static final String Code631744 = "631744";

    public static final String Code687711 = "687711";

    public static final String Code747323 = "747323";

    public static final String Code558089 = "558089";

    public static final String Code144829 = "144829";
    public static final String Code317357 = "317357";

    public static final String Code921568 = "921568";
    public static final String Code737205 = "737205";

    public static final String Code134320 = "134320";


    public static final String Code187115 = "187115";
    public static final String Code426362 = "426362";

    public static final String Code881992 = "881992";

    public static final String Code841062 = "841062";

    public static final String Code315981 = "315981";

    public static final String Code852892 = "852892";

    public static final String Code704204 = "704204";

    public static final String Code909744 = "909744";

    public static final String Code888306 = "888306";

    public static final String Code105745 = "105745";

    public static final String Code100105 = "100105";

    public static final String Code241133 = "241133";
    public static final String Code241134 = "241134";

    public static final String Code650052 = "650052";

    public static final String Code791661 = "791661";

    public static final String Code440523 = "440523";

    public static final String Code479939 = "479939";


    public static final String Code890077 = "890077";

    public static final String Code743539 = "743539";

    public static final String Code854215 = "854215";

    public static final String Code788781 = "788781";

    public static final String Code924346 = "924346";

    public static final String Code765184 = "765184";

    public static final String Code231642 = "231642";

    public static final String Code596750 = "596750";

    public static final String Code596751 = "596751";


    public static final String Code838819 = "838819";

    public static final String Code838820 = "838820";

    public static final String Code647562 = "647562";

    public static final String Code100196 = "100196";

    public static final String Code319 = "319";
    public static final String Code309 = "309";
    public static final String Code316 = "316";
    public static final String Code325 = "325";

    /**
     * Five digits, not six; each value matches its name exactly with no padding.
     */
    public static final String Code10007 = "10007";
    public static final String Code100010 = "100010";
    public static final String Code100014 = "100014";
    public static final String Code100133 = "100133";
    public static final String Code100148 = "100148";
    public static final String Code100169 = "100169";
    public static final String Code100183 = "100183";
    public static final String Code100184 = "100184";
    public static final String Code100185 = "100185";

    public static final String Code655565 = "655565";

    public static final String Code592054 = "592054";

    public static final String Code721089 = "721089";

    public static final String Code822775 = "822775";

    public static final String Code822071 = "822071";

    public static final String Code822786 = "822786";

    public static final String Code932704 = "932704";

    public static final String Code822486 = "822486";

}
