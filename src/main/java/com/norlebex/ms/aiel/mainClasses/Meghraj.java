/*
 * Holds the server addresses, fixed outside links and the news edition strings, all as static
 * constants, plus getUser. The base address is read once, when the class is first loaded, and the
 * five server constants are built from it by plain string joining. getUser makes a random id on
 * first call and stores it, so every later call in this install returns the same one.
 */
package com.norlebex.ms.aiel.mainClasses;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The server's addresses and the app's fixed links. Every server address is built on one base
 * address, read from the system property "aiel.server".
 */
public class Meghraj {
    public static final String server = System.getProperty("aiel.server", "http://localhost:8080/");
    /**
     * IELTS and BatcnInfo both post here and choose the list with their OP parameter.
     */
    public static final String app = server + "app";
    /**
     * ApplyCourse posts its form here with OP=ApplyCourse.
     */
    public static final String inst = server + "inst";
    /**
     * MyGallery posts here with no parameters and reads back a JSON array of picture names.
     */
    public static final String gallery = server + "gallery";
    public static final String noticeboard = server + "noticeboard";
    // Uploaded pictures are found by appending their names to this folder address.
    public static final String path = server + "images/";
    // Appended to the external storage folder as a string, so it starts with a separator.
    public static final String notific_path = "/AIEL/Notifications";

    public static final String fbLink = "https://www.facebook.com/northwindlanguageacademy";
    public static final String fbId = "100000000000001";
    public static final String versionId = "1.0";

    // Each link picks one news edition: the part of the address after https://news.google.com/news/.
    public static final String link1 = "?hl=en-IN&gl=IN&ceid=IN:en";
    /**
     * Every link has the same three query parameters, hl, gl and ceid, with ceid written as
     * country code, colon, language, as in IN:hi here.
     */
    public static final String link2 = "?hl=hi&gl=IN&ceid=IN:hi";
    public static final String link3 = "?hl=bn&gl=IN&ceid=IN:bn";
    public static final String link4 = "?hl=mr&gl=IN&ceid=IN:mr";
    public static final String link5 = "?hl=ta&gl=IN&ceid=IN:ta";
    public static final String link6 = "?hl=te&gl=IN&ceid=IN:te";
    public static final String link7 = "?hl=ml&gl=IN&ceid=IN:ml";
    public static final String link8 = "?hl=gu&gl=IN&ceid=IN:gu";
    public static final String link9 = "?hl=kn&gl=IN&ceid=IN:kn";
    public static final String link10 = "?hl=pa&gl=IN&ceid=IN:pa";
    public static final String link11 = "?hl=en-US&gl=US&ceid=US:en";
    public static final String link12 = "?hl=en-GB&gl=GB&ceid=GB:en";
    public static final String link13 = "?hl=en-AU&gl=AU&ceid=AU:en";
    public static final String link14 = "?hl=en-CA&gl=CA&ceid=CA:en";
    public static final String link15 = "?hl=fr-CA&gl=CA&ceid=CA:fr";
    public static final String link16 = "?hl=en-IE&gl=IE&ceid=IE:en";
    public static final String link17 = "?hl=en-NZ&gl=NZ&ceid=NZ:en";
    public static final String link18 = "?hl=en-SG&gl=SG&ceid=SG:en";
    public static final String link19 = "?hl=en-PK&gl=PK&ceid=PK:en";
    public static final String link20 = "?hl=en-BD&gl=BD&ceid=BD:en";
    public static final String link21 = "?hl=bn&gl=BD&ceid=BD:bn";
    public static final String link22 = "?hl=en-ZA&gl=ZA&ceid=ZA:en";
    public static final String link23 = "?hl=en-NG&gl=NG&ceid=NG:en";
    public static final String link24 = "?hl=en-KE&gl=KE&ceid=KE:en";
    public static final String link25 = "?hl=en-GH&gl=GH&ceid=GH:en";
    public static final String link26 = "?hl=en-UG&gl=UG&ceid=UG:en";
    public static final String link27 = "?hl=en-TZ&gl=TZ&ceid=TZ:en";
    public static final String link28 = "?hl=en-ZW&gl=ZW&ceid=ZW:en";
    public static final String link29 = "?hl=en-NA&gl=NA&ceid=NA:en";
    public static final String link30 = "?hl=en-BW&gl=BW&ceid=BW:en";
    public static final String link31 = "?hl=en-ET&gl=ET&ceid=ET:en";
    public static final String link32 = "?hl=en-PH&gl=PH&ceid=PH:en";
    public static final String link33 = "?hl=en-MY&gl=MY&ceid=MY:en";
    public static final String link34 = "?hl=ms-MY&gl=MY&ceid=MY:ms";
    public static final String link35 = "?hl=id&gl=ID&ceid=ID:id";
    public static final String link36 = "?hl=en-ID&gl=ID&ceid=ID:en";
    public static final String link37 = "?hl=th&gl=TH&ceid=TH:th";
    public static final String link38 = "?hl=vi&gl=VN&ceid=VN:vi";
    /**
     * The language part of ceid can carry a suffix, as in zh-Hans here and in link65 and link67
     * below.
     */
    public static final String link39 = "?hl=zh-CN&gl=CN&ceid=CN:zh-Hans";
    public static final String link40 = "?hl=zh-TW&gl=TW&ceid=TW:zh-Hant";
    public static final String link41 = "?hl=zh-HK&gl=HK&ceid=HK:zh-Hant";
    public static final String link42 = "?hl=en-HK&gl=HK&ceid=HK:en";
    public static final String link43 = "?hl=ja&gl=JP&ceid=JP:ja";
    public static final String link44 = "?hl=ko&gl=KR&ceid=KR:ko";
    public static final String link45 = "?hl=en-IL&gl=IL&ceid=IL:en";
    public static final String link46 = "?hl=he&gl=IL&ceid=IL:he";
    public static final String link47 = "?hl=ar&gl=AE&ceid=AE:ar";
    public static final String link48 = "?hl=ar&gl=SA&ceid=SA:ar";
    public static final String link49 = "?hl=ar&gl=EG&ceid=EG:ar";
    public static final String link50 = "?hl=ar&gl=LB&ceid=LB:ar";
    public static final String link51 = "?hl=tr&gl=TR&ceid=TR:tr";
    public static final String link52 = "?hl=ru&gl=RU&ceid=RU:ru";
    public static final String link53 = "?hl=uk&gl=UA&ceid=UA:uk";
    public static final String link54 = "?hl=ru&gl=UA&ceid=UA:ru";
    public static final String link55 = "?hl=de&gl=DE&ceid=DE:de";
    public static final String link56 = "?hl=de&gl=AT&ceid=AT:de";
    public static final String link57 = "?hl=de&gl=CH&ceid=CH:de";
    public static final String link58 = "?hl=fr&gl=CH&ceid=CH:fr";
    public static final String link59 = "?hl=fr&gl=FR&ceid=FR:fr";
    public static final String link60 = "?hl=fr&gl=BE&ceid=BE:fr";
    public static final String link61 = "?hl=nl&gl=BE&ceid=BE:nl";
    public static final String link62 = "?hl=nl&gl=NL&ceid=NL:nl";
    public static final String link63 = "?hl=it&gl=IT&ceid=IT:it";
    public static final String link64 = "?hl=es&gl=ES&ceid=ES:es";
    public static final String link65 = "?hl=pt-PT&gl=PT&ceid=PT:pt-150";
    public static final String link66 = "?hl=pt-BR&gl=BR&ceid=BR:pt-419";
    public static final String link67 = "?hl=es-419&gl=MX&ceid=MX:es-419";
    public static final String link68 = "?hl=es-419&gl=AR&ceid=AR:es-419";
    public static final String link69 = "?hl=es-419&gl=CO&ceid=CO:es-419";
    public static final String link70 = "?hl=es-419&gl=CL&ceid=CL:es-419";
    public static final String link71 = "?hl=es-419&gl=PE&ceid=PE:es-419";
    public static final String link72 = "?hl=es-419&gl=VE&ceid=VE:es-419";
    public static final String link73 = "?hl=pl&gl=PL&ceid=PL:pl";
    public static final String link74 = "?hl=cs&gl=CZ&ceid=CZ:cs";
    public static final String link75 = "?hl=hu&gl=HU&ceid=HU:hu";
    public static final String link76 = "?hl=ro&gl=RO&ceid=RO:ro";
    public static final String link77 = "?hl=sv&gl=SE&ceid=SE:sv";

    /**
     * This install's id, made once and kept in the "user" preferences, so the server can tell
     * the forms of one user apart from another's.
     */
    public static String getUser(Context context) {
        // Mode 0 is private mode; the id shares the "user" file with the unread count that
        // MainActivity reads.
        SharedPreferences user = context.getSharedPreferences("user", 0);
        String id = user.getString("UserId", null);
        // Only a missing id starts a new one; once stored it is kept, and clearing the app's data
        // makes a fresh one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a call straight after this already sees the id.
            user.edit().putString("UserId", id).apply();
        }
        return id;
    }
}
