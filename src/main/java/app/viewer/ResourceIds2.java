/*
 * Holds view resource ids as int constants that code in app.viewer can pass wherever a view id is
 * needed. The constants come in two kinds. The ID_ constants carry fixed decimal literals, each
 * named after the hexadecimal form of its own value. The named constants below them copy their
 * values from fields of the generated R.id class. The class has no methods and no mutable state,
 * and nothing changes these values at run time, so callers only read them and need no call order.
 */
package app.viewer;

/**
 * Resource ids of views, each named after its hexadecimal id value.
 */
public final class ResourceIds2 {
  /**
   * The decimal literal is the hexadecimal value in the name: 0x7F090047 is 0x7F090000
   * (2131296256) plus 0x47 (71), giving 2131296327. Every constant here begins with 0x7F09, so
   * only the low 16 bits vary. With the high byte at 0x7F, every value stays below
   * Integer.MAX_VALUE (2147483647) and is positive.
   */
  public static final int ID_7F090047 = 2131296327;
  /**
   * Constants run in ascending order of value, the same order as their names, so a new id belongs
   * where its hex value falls. 0x48 to 0x4B have no constant, which is why the value jumps by 5
   * from the line above (2131296327 to 2131296332).
   */
  public static final int ID_7F09004C = 2131296332;
  /**
   * These fields are static final ints set from literals, so they are compile-time constants.
   * javac copies the value into every class that reads them, and they can be used as switch case
   * labels. A changed number here therefore reaches other classes only after those classes are
   * recompiled too.
   */
  public static final int ID_7F090063 = 2131296355;
  /**
   * From 0x64 to 0x7F the ids are consecutive, each one more than the line before. For example,
   * ID_7F090070 is 2131296368 and ID_7F090071 is 2131296369.
   */
  public static final int ID_7F090064 = 2131296356;
  /**
   * No two constants share a name or a value. A repeated name would fail to compile, but a
   * repeated value would compile without complaint. Because the list is sorted, a repeated value
   * would show up as two equal neighbours.
   */
  public static final int ID_7F090065 = 2131296357;
  public static final int ID_7F090066 = 2131296358;
  public static final int ID_7F090067 = 2131296359;
  public static final int ID_7F090068 = 2131296360;
  public static final int ID_7F090069 = 2131296361;
  public static final int ID_7F09006A = 2131296362;
  public static final int ID_7F09006B = 2131296363;
  public static final int ID_7F09006C = 2131296364;
  public static final int ID_7F09006D = 2131296365;
  public static final int ID_7F09006E = 2131296366;
  public static final int ID_7F09006F = 2131296367;
  public static final int ID_7F090070 = 2131296368;
  public static final int ID_7F090071 = 2131296369;
  public static final int ID_7F090072 = 2131296370;
  public static final int ID_7F090073 = 2131296371;
  public static final int ID_7F090074 = 2131296372;
  public static final int ID_7F090075 = 2131296373;
  public static final int ID_7F090076 = 2131296374;
  public static final int ID_7F090077 = 2131296375;
  public static final int ID_7F090078 = 2131296376;
  public static final int ID_7F090079 = 2131296377;
  public static final int ID_7F09007A = 2131296378;
  public static final int ID_7F09007B = 2131296379;
  public static final int ID_7F09007C = 2131296380;
  public static final int ID_7F09007D = 2131296381;
  public static final int ID_7F09007E = 2131296382;
  public static final int ID_7F09007F = 2131296383;
  /**
   * 0x80 has no constant, so the value steps by two, from 2131296383 (0x7F) to 2131296385 (0x81).
   * A name and its number must always be changed together, or they stop agreeing.
   */
  public static final int ID_7F090081 = 2131296385;
  public static final int ID_7F090082 = 2131296386;
  public static final int ID_7F090083 = 2131296387;
  public static final int ID_7F090084 = 2131296388;
  public static final int ID_7F090085 = 2131296389;
  public static final int ID_7F090086 = 2131296390;
  public static final int ID_7F090087 = 2131296391;
  public static final int ID_7F090088 = 2131296392;
  public static final int ID_7F090089 = 2131296393;
  public static final int ID_7F09008A = 2131296394;
  public static final int ID_7F09008B = 2131296395;
  public static final int ID_7F09008C = 2131296396;
  public static final int ID_7F09008D = 2131296397;
  public static final int ID_7F09008E = 2131296398;
  /**
   * 0x8F is skipped, so ID_7F09008E (2131296398) is followed by 0x90, which is 144, giving
   * 2131296256 + 144 = 2131296400.
   */
  public static final int ID_7F090090 = 2131296400;
  public static final int ID_7F090091 = 2131296401;
  public static final int ID_7F090092 = 2131296402;
  public static final int ID_7F090093 = 2131296403;
  public static final int ID_7F090094 = 2131296404;
  public static final int ID_7F090095 = 2131296405;
  public static final int ID_7F090096 = 2131296406;
  public static final int ID_7F090097 = 2131296407;
  public static final int ID_7F090098 = 2131296408;
  /**
   * 0x99 is skipped in the same way: 2131296408 for 0x98 is followed by 2131296410 for 0x9A.
   */
  public static final int ID_7F09009A = 2131296410;
  public static final int ID_7F09009B = 2131296411;
  public static final int ID_7F09009C = 2131296412;
  public static final int ID_7F09009D = 2131296413;
  public static final int ID_7F09009E = 2131296414;
  public static final int ID_7F09009F = 2131296415;
  /**
   * The name changes two hex digits from 9F to A0, but the values still differ by one: 0x9F is 159
   * and 0xA0 is 160, giving 2131296415 and 2131296416.
   */
  public static final int ID_7F0900A0 = 2131296416;
  public static final int ID_7F0900A1 = 2131296417;
  public static final int ID_7F0900A2 = 2131296418;
  public static final int ID_7F0900A3 = 2131296419;
  public static final int ID_7F0900A4 = 2131296420;
  public static final int ID_7F0900A5 = 2131296421;
  public static final int ID_7F0900A6 = 2131296422;
  public static final int ID_7F0900A7 = 2131296423;
  public static final int ID_7F0900A8 = 2131296424;
  public static final int ID_7F0900A9 = 2131296425;
  public static final int ID_7F0900AA = 2131296426;
  public static final int ID_7F0900AB = 2131296427;
  public static final int ID_7F0900AC = 2131296428;
  public static final int ID_7F0900AD = 2131296429;
  public static final int ID_7F0900AE = 2131296430;
  public static final int ID_7F0900AF = 2131296431;
  public static final int ID_7F0900B0 = 2131296432;
  public static final int ID_7F0900B1 = 2131296433;
  public static final int ID_7F0900B2 = 2131296434;
  public static final int ID_7F0900B3 = 2131296435;
  public static final int ID_7F0900B4 = 2131296436;
  public static final int ID_7F0900B5 = 2131296437;
  public static final int ID_7F0900B6 = 2131296438;
  public static final int ID_7F0900B7 = 2131296439;
  public static final int ID_7F0900B8 = 2131296440;
  public static final int ID_7F0900B9 = 2131296441;
  public static final int ID_7F0900BA = 2131296442;
  public static final int ID_7F0900BB = 2131296443;
  /**
   * From here the run breaks up. 0xBC to 0xC0 have no constant, and 0xC1 is 193, so 2131296256 +
   * 193 = 2131296449.
   */
  public static final int ID_7F0900C1 = 2131296449;
  public static final int ID_7F0900C3 = 2131296451;
  public static final int ID_7F0900C9 = 2131296457;
  public static final int ID_7F0900CC = 2131296460;
  public static final int ID_7F0900D4 = 2131296468;
  public static final int ID_7F0900DE = 2131296478;
  public static final int ID_7F0900E5 = 2131296485;
  public static final int ID_7F0900E6 = 2131296486;
  public static final int ID_7F0900E7 = 2131296487;
  public static final int ID_7F0900E9 = 2131296489;
  public static final int ID_7F0900EA = 2131296490;
  public static final int ID_7F0900EB = 2131296491;
  public static final int ID_7F0900FA = 2131296506;
  /**
   * The hex name moves from two to three significant digits while the decimal just keeps counting:
   * 0x109 is 265, so 2131296256 + 265 = 2131296521, fifteen past 0xFA's 2131296506.
   */
  public static final int ID_7F090109 = 2131296521;
  public static final int ID_7F09010B = 2131296523;
  public static final int ID_7F090111 = 2131296529;
  public static final int ID_7F090119 = 2131296537;
  public static final int ID_7F09011A = 2131296538;
  public static final int ID_7F09011C = 2131296540;
  public static final int ID_7F09011D = 2131296541;
  public static final int ID_7F09011E = 2131296542;
  public static final int ID_7F09011F = 2131296543;
  public static final int ID_7F090120 = 2131296544;
  public static final int ID_7F090123 = 2131296547;
  public static final int ID_7F090124 = 2131296548;
  public static final int ID_7F090125 = 2131296549;
  public static final int ID_7F090126 = 2131296550;
  public static final int ID_7F090127 = 2131296551;
  public static final int ID_7F090128 = 2131296552;
  public static final int ID_7F09012A = 2131296554;
  public static final int ID_7F09012B = 2131296555;
  public static final int ID_7F09012C = 2131296556;
  public static final int ID_7F09012E = 2131296558;
  public static final int ID_7F09012F = 2131296559;
  public static final int ID_7F090130 = 2131296560;
  public static final int ID_7F090131 = 2131296561;
  public static final int ID_7F090132 = 2131296562;
  public static final int ID_7F090133 = 2131296563;
  public static final int ID_7F090134 = 2131296564;
  public static final int ID_7F090135 = 2131296565;
  public static final int ID_7F090136 = 2131296566;
  public static final int ID_7F09013A = 2131296570;
  public static final int ID_7F09013C = 2131296572;
  public static final int ID_7F09013E = 2131296574;
  public static final int ID_7F09013F = 2131296575;
  public static final int ID_7F090140 = 2131296576;
  public static final int ID_7F090141 = 2131296577;
  public static final int ID_7F090142 = 2131296578;
  public static final int ID_7F090143 = 2131296579;
  public static final int ID_7F090144 = 2131296580;
  public static final int ID_7F090146 = 2131296582;
  public static final int ID_7F090147 = 2131296583;
  public static final int ID_7F090149 = 2131296585;
  public static final int ID_7F09014A = 2131296586;
  public static final int ID_7F09014B = 2131296587;
  public static final int ID_7F09014C = 2131296588;
  public static final int ID_7F09014D = 2131296589;
  public static final int ID_7F09014E = 2131296590;
  public static final int ID_7F09014F = 2131296591;
  public static final int ID_7F090150 = 2131296592;
  public static final int ID_7F090151 = 2131296593;
  public static final int ID_7F090152 = 2131296594;
  /**
   * Between 0x152 and 0x15E there are twelve unused values, matching the decimal step from
   * 2131296594 to 2131296606.
   */
  public static final int ID_7F09015E = 2131296606;
  public static final int ID_7F09015F = 2131296607;
  public static final int ID_7F090160 = 2131296608;
  public static final int ID_7F090165 = 2131296613;
  public static final int ID_7F090166 = 2131296614;
  public static final int ID_7F09016F = 2131296623;
  public static final int ID_7F090170 = 2131296624;
  public static final int ID_7F090171 = 2131296625;
  public static final int ID_7F090172 = 2131296626;
  public static final int ID_7F090173 = 2131296627;
  public static final int ID_7F090174 = 2131296628;
  public static final int ID_7F090175 = 2131296629;
  public static final int ID_7F090176 = 2131296630;
  public static final int ID_7F090177 = 2131296631;
  public static final int ID_7F09017B = 2131296635;
  public static final int ID_7F090181 = 2131296641;
  public static final int ID_7F090183 = 2131296643;
  public static final int ID_7F090184 = 2131296644;
  public static final int ID_7F090185 = 2131296645;
  public static final int ID_7F090186 = 2131296646;
  public static final int ID_7F090187 = 2131296647;
  public static final int ID_7F090188 = 2131296648;
  public static final int ID_7F090189 = 2131296649;
  public static final int ID_7F09018A = 2131296650;
  public static final int ID_7F09018B = 2131296651;
  public static final int ID_7F09018F = 2131296655;
  public static final int ID_7F090190 = 2131296656;
  public static final int ID_7F090191 = 2131296657;
  public static final int ID_7F090193 = 2131296659;
  public static final int ID_7F090195 = 2131296661;
  public static final int ID_7F090196 = 2131296662;
  public static final int ID_7F090197 = 2131296663;
  public static final int ID_7F090198 = 2131296664;
  public static final int ID_7F090199 = 2131296665;
  public static final int ID_7F09019A = 2131296666;
  public static final int ID_7F09019D = 2131296669;
  public static final int ID_7F09019E = 2131296670;
  public static final int ID_7F09019F = 2131296671;
  public static final int ID_7F0901A1 = 2131296673;
  public static final int ID_7F0901A2 = 2131296674;
  public static final int ID_7F0901A3 = 2131296675;
  public static final int ID_7F0901A4 = 2131296676;
  public static final int ID_7F0901A5 = 2131296677;
  public static final int ID_7F0901A6 = 2131296678;
  public static final int ID_7F0901B4 = 2131296692;
  public static final int ID_7F0901B6 = 2131296694;
  public static final int ID_7F0901B7 = 2131296695;
  public static final int ID_7F0901BA = 2131296698;
  public static final int ID_7F0901BB = 2131296699;
  public static final int ID_7F0901BD = 2131296701;
  public static final int ID_7F0901C1 = 2131296705;
  /**
   * 0x1C1 (2131296705) to 0x1D4 (2131296724) is a step of 19, the same in hex (0x13) and in
   * decimal.
   */
  public static final int ID_7F0901D4 = 2131296724;
  public static final int ID_7F0901D5 = 2131296725;
  public static final int ID_7F0901D8 = 2131296728;
  public static final int ID_7F0901D9 = 2131296729;
  public static final int ID_7F0901DA = 2131296730;
  public static final int ID_7F0901DB = 2131296731;
  public static final int ID_7F0901DC = 2131296732;
  public static final int ID_7F0901DD = 2131296733;
  public static final int ID_7F0901DE = 2131296734;
  public static final int ID_7F0901DF = 2131296735;
  public static final int ID_7F0901E1 = 2131296737;
  public static final int ID_7F0901E2 = 2131296738;
  public static final int ID_7F0901E3 = 2131296739;
  public static final int ID_7F0901E4 = 2131296740;
  public static final int ID_7F0901E5 = 2131296741;
  public static final int ID_7F0901E6 = 2131296742;
  public static final int ID_7F0901E7 = 2131296743;
  public static final int ID_7F0901E8 = 2131296744;
  public static final int ID_7F0901E9 = 2131296745;
  public static final int ID_7F0901EA = 2131296746;
  public static final int ID_7F0901EB = 2131296747;
  public static final int ID_7F0901EC = 2131296748;
  public static final int ID_7F0901ED = 2131296749;
  public static final int ID_7F0901EE = 2131296750;
  public static final int ID_7F0901F0 = 2131296752;
  public static final int ID_7F0901F1 = 2131296753;
  public static final int ID_7F0901F2 = 2131296754;
  public static final int ID_7F0901F3 = 2131296755;
  public static final int ID_7F0901F4 = 2131296756;
  public static final int ID_7F0901F6 = 2131296758;
  public static final int ID_7F0901F7 = 2131296759;
  public static final int ID_7F0901F8 = 2131296760;
  public static final int ID_7F0901FA = 2131296762;
  public static final int ID_7F0901FB = 2131296763;
  public static final int ID_7F0901FC = 2131296764;
  public static final int ID_7F0901FD = 2131296765;
  /**
   * This is the widest step in the list: from 0x1FD (2131296765) to 0x235 (2131296821) is 56, both
   * as 0x235 - 0x1FD and as the decimal difference.
   */
  public static final int ID_7F090235 = 2131296821;
  public static final int ID_7F09024A = 2131296842;
  public static final int ID_7F09024D = 2131296845;
  public static final int ID_7F090250 = 2131296848;
  public static final int ID_7F090251 = 2131296849;
  public static final int ID_7F090253 = 2131296851;
  public static final int ID_7F090254 = 2131296852;
  public static final int ID_7F090255 = 2131296853;
  public static final int ID_7F09025D = 2131296861;
  /**
   * 0x25D to 0x264 is a step of seven: 2131296861 to 2131296868.
   */
  public static final int ID_7F090264 = 2131296868;
  public static final int ID_7F090265 = 2131296869;
  public static final int ID_7F090266 = 2131296870;
  public static final int ID_7F090267 = 2131296871;
  public static final int ID_7F090268 = 2131296872;
  public static final int ID_7F090269 = 2131296873;
  public static final int ID_7F09026A = 2131296874;
  public static final int ID_7F09026B = 2131296875;
  public static final int ID_7F09026C = 2131296876;
  public static final int ID_7F09026D = 2131296877;
  public static final int ID_7F09026E = 2131296878;
  public static final int ID_7F09026F = 2131296879;
  public static final int ID_7F090270 = 2131296880;
  public static final int ID_7F090271 = 2131296881;
  public static final int ID_7F090274 = 2131296884;
  public static final int ID_7F090277 = 2131296887;
  public static final int ID_7F090278 = 2131296888;
  public static final int ID_7F090279 = 2131296889;
  public static final int ID_7F09027F = 2131296895;
  public static final int ID_7F090282 = 2131296898;
  public static final int ID_7F090283 = 2131296899;
  public static final int ID_7F090284 = 2131296900;
  public static final int ID_7F090285 = 2131296901;
  public static final int ID_7F090286 = 2131296902;
  public static final int ID_7F090287 = 2131296903;
  public static final int ID_7F090288 = 2131296904;
  public static final int ID_7F090289 = 2131296905;
  public static final int ID_7F09028A = 2131296906;
  public static final int ID_7F09028C = 2131296908;
  public static final int ID_7F09028D = 2131296909;
  public static final int ID_7F09028F = 2131296911;
  public static final int ID_7F090290 = 2131296912;
  public static final int ID_7F090291 = 2131296913;
  public static final int ID_7F090295 = 2131296917;
  public static final int ID_7F090296 = 2131296918;
  public static final int ID_7F090298 = 2131296920;
  public static final int ID_7F090299 = 2131296921;
  public static final int ID_7F09029A = 2131296922;
  public static final int ID_7F09029B = 2131296923;
  public static final int ID_7F09029F = 2131296927;
  public static final int ID_7F0902A0 = 2131296928;
  public static final int ID_7F0902A1 = 2131296929;
  public static final int ID_7F0902A2 = 2131296930;
  public static final int ID_7F0902A4 = 2131296932;
  public static final int ID_7F0902A5 = 2131296933;
  public static final int ID_7F0902A9 = 2131296937;
  public static final int ID_7F0902AF = 2131296943;
  /**
   * 0x2AF (687) to 0x2CB (715) is a step of 28, and the decimals 2131296943 and 2131296971 differ
   * by the same 28.
   */
  public static final int ID_7F0902CB = 2131296971;
  public static final int ID_7F0902CC = 2131296972;
  public static final int ID_7F0902CD = 2131296973;
  public static final int ID_7F0902D1 = 2131296977;
  public static final int ID_7F0902D7 = 2131296983;
  public static final int ID_7F0902D9 = 2131296985;
  /**
   * 0x2D9 to 0x2EE is 21 in hex terms, and 2131296985 to 2131297006 is the same 21 in decimal.
   */
  public static final int ID_7F0902EE = 2131297006;
  public static final int ID_7F0902F0 = 2131297008;
  public static final int ID_7F0902F1 = 2131297009;
  public static final int ID_7F0902F3 = 2131297011;
  public static final int ID_7F0902F4 = 2131297012;
  public static final int ID_7F0902F5 = 2131297013;
  public static final int ID_7F0902F6 = 2131297014;
  public static final int ID_7F0902F7 = 2131297015;
  public static final int ID_7F0902F8 = 2131297016;
  public static final int ID_7F0902F9 = 2131297017;
  public static final int ID_7F0902FB = 2131297019;
  /**
   * 0x2FB (2131297019) to 0x30C (2131297036) is a step of 17.
   */
  public static final int ID_7F09030C = 2131297036;
  public static final int ID_7F090324 = 2131297060;
  public static final int ID_7F090327 = 2131297063;
  public static final int ID_7F090334 = 2131297076;
  public static final int ID_7F090336 = 2131297078;
  public static final int ID_7F090338 = 2131297080;
  public static final int ID_7F090339 = 2131297081;
  public static final int ID_7F09033D = 2131297085;
  public static final int ID_7F09033E = 2131297086;
  public static final int ID_7F090340 = 2131297088;
  public static final int ID_7F090343 = 2131297091;
  public static final int ID_7F090344 = 2131297092;
  public static final int ID_7F090346 = 2131297094;
  public static final int ID_7F090347 = 2131297095;
  public static final int ID_7F090349 = 2131297097;
  public static final int ID_7F09034D = 2131297101;
  public static final int ID_7F09034E = 2131297102;
  public static final int ID_7F09034F = 2131297103;
  public static final int ID_7F090350 = 2131297104;
  public static final int ID_7F090351 = 2131297105;
  public static final int ID_7F090352 = 2131297106;
  public static final int ID_7F090353 = 2131297107;
  public static final int ID_7F090354 = 2131297108;
  public static final int ID_7F090355 = 2131297109;
  public static final int ID_7F090357 = 2131297111;
  public static final int ID_7F09035C = 2131297116;
  public static final int ID_7F09035D = 2131297117;
  public static final int ID_7F09035E = 2131297118;
  public static final int ID_7F090361 = 2131297121;
  public static final int ID_7F090362 = 2131297122;
  public static final int ID_7F090365 = 2131297125;
  public static final int ID_7F090367 = 2131297127;
  public static final int ID_7F090368 = 2131297128;
  public static final int ID_7F090369 = 2131297129;
  public static final int ID_7F09036A = 2131297130;
  public static final int ID_7F09036C = 2131297132;
  public static final int ID_7F09036D = 2131297133;
  public static final int ID_7F09036E = 2131297134;
  public static final int ID_7F090370 = 2131297136;
  public static final int ID_7F090371 = 2131297137;
  public static final int ID_7F090372 = 2131297138;
  public static final int ID_7F090373 = 2131297139;
  public static final int ID_7F090374 = 2131297140;
  public static final int ID_7F090376 = 2131297142;
  public static final int ID_7F090377 = 2131297143;
  public static final int ID_7F090378 = 2131297144;
  public static final int ID_7F090379 = 2131297145;
  public static final int ID_7F09037A = 2131297146;
  public static final int ID_7F09037B = 2131297147;
  public static final int ID_7F09037C = 2131297148;
  public static final int ID_7F09037D = 2131297149;
  /**
   * 0x37D to 0x384 is a step of seven: 2131297149 to 2131297156.
   */
  public static final int ID_7F090384 = 2131297156;
  public static final int ID_7F090385 = 2131297157;
  public static final int ID_7F090386 = 2131297158;
  public static final int ID_7F090387 = 2131297159;
  public static final int ID_7F090388 = 2131297160;
  public static final int ID_7F090389 = 2131297161;
  public static final int ID_7F09038B = 2131297163;
  public static final int ID_7F09038C = 2131297164;
  public static final int ID_7F09038D = 2131297165;
  public static final int ID_7F09038F = 2131297167;
  public static final int ID_7F090390 = 2131297168;
  /**
   * This is the last and largest literal constant: 0x395 is 917, so 2131296256 + 917 = 2131297173.
   * A new id with a larger value goes after this line to keep the ascending order.
   */
  public static final int ID_7F090395 = 2131297173;

  /**
   * Views the session code looks up by name: each is the R id of a view in the layout that code
   * inflates, so these names carry no number of their own.
   */
  public static final int passportalRoot = org.britedor.mspa.console.dameware.R.id.passportalRoot;
  /**
   * Unlike the ID_ constants, these take their value from the generated R.id fields rather than
   * from a fixed literal, so they follow any renumbering of the resource table. Throughout this
   * block each Java name is identical to the R name it copies.
   */
  public static final int passportalFlipper = org.britedor.mspa.console.dameware.R.id.passportalFlipper;
  public static final int passportalEmail = org.britedor.mspa.console.dameware.R.id.passportalEmail;
  public static final int passportalPassword = org.britedor.mspa.console.dameware.R.id.passportalPassword;
  public static final int passportalPassphrase = org.britedor.mspa.console.dameware.R.id.passportalPassphrase;
  public static final int passportalTogglePassword = org.britedor.mspa.console.dameware.R.id.passportalTogglePassword;
  public static final int passportalTogglePassphrase = org.britedor.mspa.console.dameware.R.id.passportalTogglePassphrase;
  public static final int passportalDatacenter = org.britedor.mspa.console.dameware.R.id.passportalDatacenter;
  public static final int passportalTwoFaPrompt = org.britedor.mspa.console.dameware.R.id.passportalTwoFaPrompt;
  public static final int passportalCode = org.britedor.mspa.console.dameware.R.id.passportalCode;
  public static final int passportalRefresh = org.britedor.mspa.console.dameware.R.id.passportalRefresh;
  /**
   * passportalRefreshAlt copies a separate R field from passportalRefresh, so code that looks up
   * one id does not reach the view of the other.
   */
  public static final int passportalRefreshAlt = org.britedor.mspa.console.dameware.R.id.passportalRefreshAlt;
  public static final int passportalCopyUser = org.britedor.mspa.console.dameware.R.id.passportalCopyUser;
  public static final int passportalCopyPassword = org.britedor.mspa.console.dameware.R.id.passportalCopyPassword;
  public static final int passportalResend = org.britedor.mspa.console.dameware.R.id.passportalResend;
  public static final int passportalRecycler = org.britedor.mspa.console.dameware.R.id.passportalRecycler;
  public static final int passportalUsername = org.britedor.mspa.console.dameware.R.id.passportalUsername;
  /**
   * passportalPasswordView and passportalTogglePasswordView copy their own R fields, distinct from
   * passportalPassword and passportalTogglePassword above. Each pair must be kept apart when
   * wiring views.
   */
  public static final int passportalPasswordView = org.britedor.mspa.console.dameware.R.id.passportalPasswordView;
  public static final int passportalTogglePasswordView = org.britedor.mspa.console.dameware.R.id.passportalTogglePasswordView;
  public static final int passportalDescription = org.britedor.mspa.console.dameware.R.id.passportalDescription;
  public static final int passportalCredentialName = org.britedor.mspa.console.dameware.R.id.passportalCredentialName;
  public static final int passportalDate = org.britedor.mspa.console.dameware.R.id.passportalDate;
  public static final int passportalUrl = org.britedor.mspa.console.dameware.R.id.passportalUrl;
  public static final int passportalNotes = org.britedor.mspa.console.dameware.R.id.passportalNotes;
  public static final int passportalSubmit = org.britedor.mspa.console.dameware.R.id.passportalSubmit;
  /** The session screen's fragment container, where the password manager is added too. */
  public static final int fragmentContainer = org.britedor.mspa.console.dameware.R.id.layout_container;

  /** Application rows of the system info (ApplicationListAdapter, layout LayoutIds.W). */
  public static final int P0 = org.britedor.mspa.console.dameware.R.id.application_left_column;
  /**
   * W0, Q5 and w2 follow the same scheme as P0 above. Their Java names bear no relation to the R
   * fields they copy, so the R name after the equals sign is the only link to the view in the
   * layout.
   */
  public static final int W0 = org.britedor.mspa.console.dameware.R.id.application_right_column;
  public static final int Q5 = org.britedor.mspa.console.dameware.R.id.application_title;
  public static final int w2 = org.britedor.mspa.console.dameware.R.id.application_expand;

  /** Department and technician lists (DepartmentTechAdapter, layouts LayoutIds.o and LayoutIds.p). */
  public static final int i2 = org.britedor.mspa.console.dameware.R.id.department_tech_group_label;
  /**
   * N0 pairs with i2 above: i2 copies the group label id and N0 the child label id, both from the
   * same R.id class.
   */
  public static final int N0 = org.britedor.mspa.console.dameware.R.id.department_tech_child_label;
}
