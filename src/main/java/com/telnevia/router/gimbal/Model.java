/*
 * Holds the same gimbal model String constants as the library's property Model, with identical
 * values, except that IZIIRIS, Pocket4, SCORP2, SCORP3, SCORP3M and SCORP_C2 are absent. As
 * interface fields, they are implicitly public static final compile-time constants, and javac
 * inlines them into the classes that use them. A changed value therefore reaches only classes that
 * are recompiled. The two interfaces share the simple name Model in different packages, so a class
 * that needs both must import one and fully qualify the other.
 */
package com.telnevia.router.gimbal;

public interface Model {
    /**
     * The values are lowercase while the names are uppercase, so a case-sensitive comparison needs
     * the lowercase form.
     */
    String A1000 = "a1000";
    String A2000 = "a2000";

    String AK2000 = "AK2000";
    String AK2000C = "AK2000C";
    String AK2000Ca = "AK2000Ca";
    String AK2000Cc = "AK2000Cc";
    String AK2000Ce = "AK2000Ce";
    String AK2000Ci = "AK2000Ci";
    String AK2000S = "AK2000S";
    String AK2000Sa = "AK2000Sa";
    String AK2000Sc = "AK2000Sc";
    String AK2000Se = "AK2000Se";
    String AK2000Si = "AK2000Si";

    String AK4000 = "AK4000";

    String AK4500 = "AK4500";
    String AK4500a = "AK4500a";
    String AK4500c = "AK4500c";
    String AK4500i = "AK4500i";
    String AK4500e = "AK4500e";

    String ELLA = "ELLA";
    String FA14 = "FA14";
    String FA14Beta = "FA14Beta";
    String G360 = "G360";
    String G5 = "G5";
    String G5GS = "G5GS";
    String G6 = "G6";
    /**
     * The value is mixed case "G6Max", and G6MAX_I adds a lowercase i to it.
     */
    String G6MAX = "G6Max";
    String G6MAX_I = "G6Maxi";
    /**
     * From here on, several values contain spaces, e.g. "G6 Plus" and "iG6 Plus".
     */
    String G6_PLUS = "G6 Plus";
    String IG6 = "iG6";
    String IG6_PLUS = "iG6 Plus";
    String JZ_VBPRO = "JZ_VBPRO";
    String JZ_YUNTAI = "JZ_yuntai";
    String MG = "MG";
    String MHMO_VLOG2 = "MHMO Vlog2";
    String MVG220 = "MVG220";
    String MVG220FF = "MVG220FF";
    /**
     * Each trailing underscore in a name maps to one hyphen in the value: MVG220FF__ is
     * "MVG220FF--".
     */
    String MVG220FF_ = "MVG220FF-";
    String MVG220FF__ = "MVG220FF--";
    String MVG220FF____ = "MVG220FF----";
    String MVG220FF_____ = "MVG220FF-----";
    String MVG220_ = "MVG220-";
    String MVG220__ = "MVG220--";
    String MVG220____ = "MVG220----";
    String MVG220_____ = "MVG220-----";
    String MVG460 = "MVG460";
    String MVG460FFR = "MVG460FFR";
    String MVG460FFR_ = "MVG460FFR-";
    String MVG460FFR__ = "MVG460FFR--";
    String MVG460FFR___ = "MVG460FFR---";
    String MVG460FFR____ = "MVG460FFR----";
    String MVG460_ = "MVG460-";
    String MVG460__ = "MVG460--";
    String MVG460___ = "MVG460---";
    String MVG460____ = "MVG460----";
    /**
     * The value omits the MVG_ prefix and is just "300XM".
     */
    String MVG_300XM = "300XM";
    /**
     * The value ends in REMOT and differs from REMOTE's value.
     */
    String MVG_REMOTE = "MVG_REMOT";
    String POCKET_V = "PocketV";
    String POCKET_V2 = "PocketV2";
    String PocketVB2 = "PocketVB2";
    String REMOTE = "REMOTE";
    String SCORP = "SCORP";
    /**
     * SCORP variants keep the SCORP_ prefix, but their values switch to mixed case after it, e.g.
     * "SCORP_Mini".
     */
    String SCORP_C = "SCORP_C";
    String SCORP_M2P = "SCORP_M2P";
    String SCORP_M3P = "SCORP_M3P";
    String SCORP_MINI = "SCORP_Mini";
    String SCORP_MINI2 = "SCORP_Mini2";
    String SCORP_MINI_P = "SCORP_MiniP";
    String SCORP_PRO = "SCORP_PRO";
    String SCORP_Mini3 = "SCORP_Mini3";
    String SMART_STABILIZER = "Smart Stabilizer";
    String SMVMBL = "SMVMBL";
    String SPG = "SPG";
    String SPG2 = "SPG2";
    String SPG_C = "SPG C";
    String SPG_LIVE = "SPG Live";
    String SPG_PLUS = "SPG Plus";
    String STABILIZER2 = "Stabilizer2";
    String S_SANAL_TUR_GIMBAL = "S_Sanal_Tur_Gimbal";
    String VB01 = "VB01";
    String VB4 = "VB4";
    String VB4N = "VB4N";
    String VB4NBeta = "VB4NBeta";
    String VB5 = "VB5";
    String VB5SE = "VB5SE";
    /**
     * The value is a display string with spaces, unrelated in form to the name VCAM3S.
     */
    String VCAM3S = "Feiyu Pocket 3";
    String VIMBLE_C = "Vimble C";
    String VIMBLE2 = "Vimble2";
    String VIMBLE2A = "Vimble2A";
    String VIMBLE2S = "Vimble2S";
    String VIMBLE2S_DFH = "Vimble2S-DFH";
    String VIMBLE3 = "Vimble3";
    String VLOG_MINI = "VLOGmini";
    String WESEE = "WESEE";
    String WG2 = "WG2";
    String WG2X = "WG2X";
    String X10 = "X10";
}
