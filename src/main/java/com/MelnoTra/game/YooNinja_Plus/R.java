package com.MelnoTra.game.YooNinja_Plus;

public final class R {
    public static final class attr {
        /** This attribute tells the AdMob &quot;Ads&quot; widget what background color to use.  */
        public static final int backgroundColor=0x7f010000;
        /** This attribute tells the AdMob &quot;Ads&quot; widget what primary text color to use.  */
        public static final int primaryTextColor=0x7f010001;
        /** This attribute tells the AdMob &quot;Ads&quot; widget what secondary text color to use.  */
        public static final int secondaryTextColor=0x7f010002;
        /** This attribute tells the AdMob &quot;Ads&quot; widget what keywords to associate with ads.  */
        public static final int keywords=0x7f010003;
        /** This attribute tells the AdMob &quot;Ads&quot; widget whether to use testing mode.  */
        public static final int testing=0x7f010004;
        /** This attribute tells the AdMob &quot;Ads&quot; widget whether to refresh at app-defined intervals.  */
        public static final int refreshInterval=0x7f010005;
    }
    public static final class drawable {
        public static final int act_addspeed00=0x7f020000;
        public static final int act_addspeed01=0x7f020001;
        public static final int act_addspeed02=0x7f020002;
        public static final int act_addspeed03=0x7f020003;
        public static final int act_addspeed04=0x7f020004;
        public static final int act_addspeed05=0x7f020005;
        public static final int act_addspeed06=0x7f020006;
        public static final int act_addspeed07=0x7f020007;
        public static final int act_addspeed08=0x7f020008;
        public static final int act_addspeed09=0x7f020009;
        public static final int act_addspeed0a=0x7f02000a;
        public static final int act_addspeed0b=0x7f02000b;
        public static final int act_addspeed0c=0x7f02000c;
        public static final int act_arrow00=0x7f02000d;
        public static final int act_arrow01=0x7f02000e;
        public static final int act_backflip00=0x7f02000f;
        public static final int act_backflip01=0x7f020010;
        public static final int act_bg_0100=0x7f020011;
        public static final int act_bg_0200=0x7f020012;
        public static final int act_bg_0300=0x7f020013;
        public static final int act_bg_0400=0x7f020014;
        public static final int act_black00=0x7f020015;
        public static final int act_darts00=0x7f020016;
        public static final int act_darts01=0x7f020017;
        public static final int act_darts02=0x7f020018;
        public static final int act_dead00=0x7f020019;
        public static final int act_dead01=0x7f02001a;
        public static final int act_dead02=0x7f02001b;
        public static final int act_dead03=0x7f02001c;
        public static final int act_dead04=0x7f02001d;
        public static final int act_dead05=0x7f02001e;
        public static final int act_dead06=0x7f02001f;
        public static final int act_dead07=0x7f020020;
        public static final int act_dead08=0x7f020021;
        public static final int act_dead09=0x7f020022;
        public static final int act_dead0a=0x7f020023;
        public static final int act_dead0b=0x7f020024;
        public static final int act_dead0c=0x7f020025;
        public static final int act_dead0d=0x7f020026;
        public static final int act_dead0e=0x7f020027;
        public static final int act_dead0f=0x7f020028;
        public static final int act_dead10=0x7f020029;
        public static final int act_dead11=0x7f02002a;
        public static final int act_dead12=0x7f02002b;
        public static final int act_dead13=0x7f02002c;
        public static final int act_dead14=0x7f02002d;
        public static final int act_dead15=0x7f02002e;
        public static final int act_elements0100=0x7f02002f;
        public static final int act_elements0101=0x7f020030;
        public static final int act_elements0102=0x7f020031;
        public static final int act_elements0103=0x7f020032;
        public static final int act_elements0104=0x7f020033;
        public static final int act_elements0105=0x7f020034;
        public static final int act_elements0106=0x7f020035;
        public static final int act_elements0200=0x7f020036;
        public static final int act_elements0201=0x7f020037;
        public static final int act_elements0202=0x7f020038;
        public static final int act_elements0203=0x7f020039;
        public static final int act_elements0204=0x7f02003a;
        public static final int act_elements0205=0x7f02003b;
        public static final int act_elements0206=0x7f02003c;
        public static final int act_elements0207=0x7f02003d;
        public static final int act_elements0300=0x7f02003e;
        public static final int act_elements0301=0x7f02003f;
        public static final int act_elements0302=0x7f020040;
        public static final int act_elements0303=0x7f020041;
        public static final int act_elements0304=0x7f020042;
        public static final int act_elements0305=0x7f020043;
        public static final int act_elements0306=0x7f020044;
        public static final int act_elements0307=0x7f020045;
        public static final int act_elements0308=0x7f020046;
        public static final int act_elements0309=0x7f020047;
        public static final int act_elements030a=0x7f020048;
        public static final int act_elements030b=0x7f020049;
        public static final int act_elements030c=0x7f02004a;
        public static final int act_elements0400=0x7f02004b;
        public static final int act_elements0401=0x7f02004c;
        public static final int act_elements0402=0x7f02004d;
        public static final int act_elements0403=0x7f02004e;
        public static final int act_elements0404=0x7f02004f;
        public static final int act_elements0405=0x7f020050;
        public static final int act_elements0406=0x7f020051;
        public static final int act_elements0407=0x7f020052;
        public static final int act_elements0408=0x7f020053;
        public static final int act_elements0500=0x7f020054;
        public static final int act_elements0501=0x7f020055;
        public static final int act_elements0502=0x7f020056;
        public static final int act_elements0503=0x7f020057;
        public static final int act_elements0600=0x7f020058;
        public static final int act_elements_stab00=0x7f020059;
        public static final int act_fly00=0x7f02005a;
        public static final int act_fly01=0x7f02005b;
        public static final int act_fly02=0x7f02005c;
        public static final int act_fly03=0x7f02005d;
        public static final int act_fly04=0x7f02005e;
        public static final int act_fly05=0x7f02005f;
        public static final int act_fly06=0x7f020060;
        public static final int act_fly07=0x7f020061;
        public static final int act_gamename00=0x7f020062;
        public static final int act_gameover00=0x7f020063;
        public static final int act_gameover01=0x7f020064;
        public static final int act_gameover02=0x7f020065;
        public static final int act_gameover03=0x7f020066;
        public static final int act_gameover04=0x7f020067;
        public static final int act_gameover05=0x7f020068;
        public static final int act_gameover06=0x7f020069;
        public static final int act_gameover07=0x7f02006a;
        public static final int act_gameover08=0x7f02006b;
        public static final int act_gameover09=0x7f02006c;
        public static final int act_gameover0a=0x7f02006d;
        public static final int act_gameover0b=0x7f02006e;
        public static final int act_gameover0c=0x7f02006f;
        public static final int act_gameover0d=0x7f020070;
        public static final int act_gameover0e=0x7f020071;
        public static final int act_gameover0f=0x7f020072;
        public static final int act_gameover10=0x7f020073;
        public static final int act_gameover11=0x7f020074;
        public static final int act_gameover12=0x7f020075;
        public static final int act_gameover13=0x7f020076;
        public static final int act_gameover14=0x7f020077;
        public static final int act_gameover15=0x7f020078;
        public static final int act_gameover16=0x7f020079;
        public static final int act_mainmenubutton00=0x7f02007a;
        public static final int act_mainmenubutton01=0x7f02007b;
        public static final int act_mainmenubutton02=0x7f02007c;
        public static final int act_mainmenubutton03=0x7f02007d;
        public static final int act_mainmenubutton04=0x7f02007e;
        public static final int act_mainmenubutton05=0x7f02007f;
        public static final int act_mainmenubutton06=0x7f020080;
        public static final int act_mainmenubutton07=0x7f020081;
        public static final int act_mainmenubutton08=0x7f020082;
        public static final int act_mainmenubutton09=0x7f020083;
        public static final int act_mainmenubutton0a=0x7f020084;
        public static final int act_mainmenubutton0b=0x7f020085;
        public static final int act_mainmenubutton0c=0x7f020086;
        public static final int act_mainmenubutton0d=0x7f020087;
        public static final int act_mainmenubutton0e=0x7f020088;
        public static final int act_mainmenubutton0f=0x7f020089;
        public static final int act_mainmenubutton10=0x7f02008a;
        public static final int act_mainmenubutton11=0x7f02008b;
        public static final int act_mainmenubutton12=0x7f02008c;
        public static final int act_mainmenubutton13=0x7f02008d;
        public static final int act_mainmenubutton14=0x7f02008e;
        public static final int act_mainmenubutton15=0x7f02008f;
        public static final int act_mainmenubutton16=0x7f020090;
        public static final int act_mainmenubutton17=0x7f020091;
        public static final int act_mainmenubutton18=0x7f020092;
        public static final int act_mainmenubutton19=0x7f020093;
        public static final int act_mainmenubutton1a=0x7f020094;
        public static final int act_mainmenubutton1b=0x7f020095;
        public static final int act_menublank00=0x7f020096;
        public static final int act_menublank01=0x7f020097;
        public static final int act_ninja00=0x7f020098;
        public static final int act_pass00=0x7f020099;
        public static final int act_pass01=0x7f02009a;
        public static final int act_pause00=0x7f02009b;
        public static final int act_pause01=0x7f02009c;
        public static final int act_pause02=0x7f02009d;
        public static final int act_pause03=0x7f02009e;
        public static final int act_pause04=0x7f02009f;
        public static final int act_pause05=0x7f0200a0;
        public static final int act_pause06=0x7f0200a1;
        public static final int act_pause07=0x7f0200a2;
        public static final int act_pause08=0x7f0200a3;
        public static final int act_pause09=0x7f0200a4;
        public static final int act_pause0a=0x7f0200a5;
        public static final int act_pause0b=0x7f0200a6;
        public static final int act_pause0c=0x7f0200a7;
        public static final int act_pause0d=0x7f0200a8;
        public static final int act_pause0e=0x7f0200a9;
        public static final int act_rank00=0x7f0200aa;
        public static final int act_rank01=0x7f0200ab;
        public static final int act_rank02=0x7f0200ac;
        public static final int act_rank03=0x7f0200ad;
        public static final int act_rank04=0x7f0200ae;
        public static final int act_rank05=0x7f0200af;
        public static final int act_rank06=0x7f0200b0;
        public static final int act_rank07=0x7f0200b1;
        public static final int act_rank08=0x7f0200b2;
        public static final int act_rank09=0x7f0200b3;
        public static final int act_rank0a=0x7f0200b4;
        public static final int act_rateit00=0x7f0200b5;
        public static final int act_rateit01=0x7f0200b6;
        public static final int act_rateit02=0x7f0200b7;
        public static final int act_rateit03=0x7f0200b8;
        public static final int act_rateit04=0x7f0200b9;
        public static final int act_rateit05=0x7f0200ba;
        public static final int act_rateit06=0x7f0200bb;
        public static final int act_rateit07=0x7f0200bc;
        public static final int act_rateit08=0x7f0200bd;
        public static final int act_rateit09=0x7f0200be;
        public static final int act_rateit0a=0x7f0200bf;
        public static final int act_recordline00=0x7f0200c0;
        public static final int act_recordline01=0x7f0200c1;
        public static final int act_recordline02=0x7f0200c2;
        public static final int act_recordline03=0x7f0200c3;
        public static final int act_recordline04=0x7f0200c4;
        public static final int act_recordline05=0x7f0200c5;
        public static final int act_recordline06=0x7f0200c6;
        public static final int act_recordline07=0x7f0200c7;
        public static final int act_recordline08=0x7f0200c8;
        public static final int act_recordline09=0x7f0200c9;
        public static final int act_recordline0a=0x7f0200ca;
        public static final int act_recordline0b=0x7f0200cb;
        public static final int act_recordline0c=0x7f0200cc;
        public static final int act_recordline0d=0x7f0200cd;
        public static final int act_recordline0e=0x7f0200ce;
        public static final int act_recordline0f=0x7f0200cf;
        public static final int act_run00=0x7f0200d0;
        public static final int act_run01=0x7f0200d1;
        public static final int act_run02=0x7f0200d2;
        public static final int act_run03=0x7f0200d3;
        public static final int act_run04=0x7f0200d4;
        public static final int act_run05=0x7f0200d5;
        public static final int act_run06=0x7f0200d6;
        public static final int act_run07=0x7f0200d7;
        public static final int act_run08=0x7f0200d8;
        public static final int act_run09=0x7f0200d9;
        public static final int act_run0a=0x7f0200da;
        public static final int act_run0b=0x7f0200db;
        public static final int act_run0c=0x7f0200dc;
        public static final int act_run0d=0x7f0200dd;
        public static final int act_run0e=0x7f0200de;
        public static final int act_run0f=0x7f0200df;
        public static final int act_run10=0x7f0200e0;
        public static final int act_run11=0x7f0200e1;
        public static final int act_run12=0x7f0200e2;
        public static final int act_selectsp00=0x7f0200e3;
        public static final int act_selectsp01=0x7f0200e4;
        public static final int act_selectsp02=0x7f0200e5;
        public static final int act_selectsp03=0x7f0200e6;
        public static final int act_selectsp04=0x7f0200e7;
        public static final int act_selectsp05=0x7f0200e8;
        public static final int act_selectsp06=0x7f0200e9;
        public static final int act_selectsp07=0x7f0200ea;
        public static final int act_selectsp08=0x7f0200eb;
        public static final int act_selectsp09=0x7f0200ec;
        public static final int act_selectsp0a=0x7f0200ed;
        public static final int act_selectsp0b=0x7f0200ee;
        public static final int act_selectsp0c=0x7f0200ef;
        public static final int act_selectspeed00=0x7f0200f0;
        public static final int act_selectspeed01=0x7f0200f1;
        public static final int act_selectspeed02=0x7f0200f2;
        public static final int act_selectspeed03=0x7f0200f3;
        public static final int act_selectspeed04=0x7f0200f4;
        public static final int act_selectspeed05=0x7f0200f5;
        public static final int act_selectspeed06=0x7f0200f6;
        public static final int act_selectspeed07=0x7f0200f7;
        public static final int act_selectspeed08=0x7f0200f8;
        public static final int act_selectspeed09=0x7f0200f9;
        public static final int act_selectspeed0a=0x7f0200fa;
        public static final int act_selectspeed0b=0x7f0200fb;
        public static final int act_smallnumber00=0x7f0200fc;
        public static final int act_smallnumber01=0x7f0200fd;
        public static final int act_smallnumber02=0x7f0200fe;
        public static final int act_smallnumber03=0x7f0200ff;
        public static final int act_smallnumber04=0x7f020100;
        public static final int act_smallnumber05=0x7f020101;
        public static final int act_smallnumber06=0x7f020102;
        public static final int act_smallnumber07=0x7f020103;
        public static final int act_smallnumber08=0x7f020104;
        public static final int act_smallnumber09=0x7f020105;
        public static final int act_smallnumber0a=0x7f020106;
        public static final int act_smoke00=0x7f020107;
        public static final int act_smoke01=0x7f020108;
        public static final int act_smoke02=0x7f020109;
        public static final int act_smoke03=0x7f02010a;
        public static final int act_smoke04=0x7f02010b;
        public static final int act_smoke05=0x7f02010c;
        public static final int act_smoke06=0x7f02010d;
        public static final int act_smoke07=0x7f02010e;
        public static final int act_smoke08=0x7f02010f;
        public static final int act_smoke09=0x7f020110;
        public static final int act_smoke0a=0x7f020111;
        public static final int act_smoke0b=0x7f020112;
        public static final int act_smoke0c=0x7f020113;
        public static final int act_smoke0d=0x7f020114;
        public static final int act_turnup00=0x7f020115;
        public static final int act_turnup01=0x7f020116;
        public static final int act_turnup02=0x7f020117;
        public static final int act_turnup03=0x7f020118;
        public static final int act_turnup04=0x7f020119;
        public static final int act_turnup05=0x7f02011a;
        public static final int act_turnup06=0x7f02011b;
        public static final int act_turnup07=0x7f02011c;
        public static final int act_turnup08=0x7f02011d;
        public static final int act_turnup09=0x7f02011e;
        public static final int act_turnup0a=0x7f02011f;
        public static final int act_turnup0b=0x7f020120;
        public static final int act_turnup0c=0x7f020121;
        public static final int act_turnup0d=0x7f020122;
        public static final int act_turnup0e=0x7f020123;
        public static final int act_turnup0f=0x7f020124;
        public static final int act_turnup10=0x7f020125;
        public static final int icon=0x7f020126;
        public static final int scr_clearalllevel=0x7f020127;
        public static final int scr_help=0x7f020128;
        public static final int scr_level=0x7f020129;
        public static final int scr_level01=0x7f02012a;
        public static final int scr_level02=0x7f02012b;
        public static final int scr_level03=0x7f02012c;
        public static final int scr_level04=0x7f02012d;
        public static final int scr_logo=0x7f02012e;
        public static final int scr_mainmenu=0x7f02012f;
    }
    public static final class id {
        public static final int View=0x7f050000;
        public static final int ad=0x7f050001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bgm_game=0x7f040000;
        public static final int bgm_menu=0x7f040001;
        public static final int opeapp=0x7f040002;
        public static final int sfx_accel=0x7f040003;
        public static final int sfx_click_01=0x7f040004;
        public static final int sfx_click_02=0x7f040005;
        public static final int sfx_complete=0x7f040006;
        public static final int sfx_dead=0x7f040007;
        public static final int sfx_flip=0x7f040008;
        public static final int sfx_land=0x7f040009;
        public static final int sfx_levelcleared=0x7f04000a;
        public static final int sfx_ready=0x7f04000b;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td>This attribute tells the AdMob &quot;Ads&quot; widget what background color to use. </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td>This attribute tells the AdMob &quot;Ads&quot; widget what keywords to associate with ads. </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com.admob.android.ads:primaryTextColor}</code></td><td>This attribute tells the AdMob &quot;Ads&quot; widget what primary text color to use. </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td>This attribute tells the AdMob &quot;Ads&quot; widget whether to refresh at app-defined intervals. </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com.admob.android.ads:secondaryTextColor}</code></td><td>This attribute tells the AdMob &quot;Ads&quot; widget what secondary text color to use. </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_testing com.admob.android.ads:testing}</code></td><td>This attribute tells the AdMob &quot;Ads&quot; widget whether to use testing mode. </td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
           @see #com_admob_android_ads_AdView_testing
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.MelnoTra.game.YooNinja_Plus.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be an integer value, such as "<code>100</code>".

          <p>May be an RGB color value, in the form of "<code>#rgb</code>", "<code>#argb</code>",
                          "<code>#rrggbb</code>", or "<code>#aarrggbb</code>".
          </p>

          
        @attr name com.admob.android.ads:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.MelnoTra.game.YooNinja_Plus.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be a string value, such as "<code>monkey</code>".

          </p>

          
        @attr name com.admob.android.ads:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.MelnoTra.game.YooNinja_Plus.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be an integer value, such as "<code>100</code>".

          <p>May be an RGB color value, in the form of "<code>#rgb</code>", "<code>#argb</code>",
                          "<code>#rrggbb</code>", or "<code>#aarrggbb</code>".
          </p>

          
        @attr name com.admob.android.ads:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.MelnoTra.game.YooNinja_Plus.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be an integer value, such as "<code>100</code>".

          </p>

          
        @attr name com.admob.android.ads:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 5;
        /**
          <p>This symbol is the offset where the {@link com.MelnoTra.game.YooNinja_Plus.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be an integer value, such as "<code>100</code>".

          <p>May be an RGB color value, in the form of "<code>#rgb</code>", "<code>#argb</code>",
                          "<code>#rrggbb</code>", or "<code>#aarrggbb</code>".
          </p>

          
        @attr name com.admob.android.ads:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.MelnoTra.game.YooNinja_Plus.R.attr#testing}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".

          </p>

          
        @attr name com.admob.android.ads:testing
        */
        public static final int com_admob_android_ads_AdView_testing = 4;
    };
}
