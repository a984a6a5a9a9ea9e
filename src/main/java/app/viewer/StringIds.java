/*
 * Holds integer ids for string resources as public static final fields, each a blank final
 * assigned once in the static initializer. Most ids are int literals, and the eleven fields after
 * the lettered ones are copied from the R.string class named at each assignment. No declaration
 * has an initializer, so none of these fields is a compile-time constant. Other classes read the
 * values at run time once StringIds is initialized, and cannot use them as switch case labels or
 * annotation values. The lettered literals are all distinct and rise in one order that interleaves
 * lowercase and uppercase runs, as traced in the static block.
 */
package app.viewer;

/**
 * String resource ids
 */
public final class StringIds {

    /**
     * Every field here is a blank final, so Java requires exactly one assignment to it in the
     * static block. A new field left unassigned, or assigned twice, fails to compile. The fields
     * form runs named by a letter and an optional digit suffix. The bare name, such as stringA,
     * always holds a smaller value than its suffixed siblings, and stringA0 through stringA6 rise
     * with the suffix.
     */
    public static final int stringA;
    public static final int stringA0;
    public static final int stringA1;
    public static final int stringA2;
    public static final int stringA3;
    public static final int stringA4;
    public static final int stringA5;
    public static final int stringA6;

    /**
     * Uppercase letters A through D each declare eight fields: the bare name plus suffixes 0 to 6.
     * So stringB6 exists.
     */
    public static final int stringB;
    public static final int stringB0;
    public static final int stringB1;
    public static final int stringB2;
    public static final int stringB3;
    public static final int stringB4;
    public static final int stringB5;
    public static final int stringB6;

    public static final int stringC;
    public static final int stringC0;
    public static final int stringC1;
    public static final int stringC2;
    public static final int stringC3;
    public static final int stringC4;
    public static final int stringC5;
    public static final int stringC6;

    public static final int stringD;
    public static final int stringD0;
    public static final int stringD1;
    public static final int stringD2;
    public static final int stringD3;
    public static final int stringD4;
    public static final int stringD5;
    public static final int stringD6;

    /**
     * From E through Z each uppercase letter declares seven fields: the bare name plus suffixes 0
     * to 5. Among uppercase letters, suffix 6 appears only for A through D, so stringE6 is not a
     * field.
     */
    public static final int stringE;
    public static final int stringE0;
    public static final int stringE1;
    public static final int stringE2;
    public static final int stringE3;
    public static final int stringE4;
    public static final int stringE5;

    public static final int stringF;
    public static final int stringF0;
    public static final int stringF1;
    public static final int stringF2;
    public static final int stringF3;
    public static final int stringF4;
    public static final int stringF5;

    public static final int stringG;
    public static final int stringG0;
    public static final int stringG1;
    public static final int stringG2;
    public static final int stringG3;
    public static final int stringG4;
    public static final int stringG5;

    public static final int stringH;
    public static final int stringH0;
    public static final int stringH1;
    public static final int stringH2;
    public static final int stringH3;
    public static final int stringH4;
    public static final int stringH5;

    public static final int stringI;
    public static final int stringI0;
    public static final int stringI1;
    public static final int stringI2;
    public static final int stringI3;
    public static final int stringI4;
    public static final int stringI5;

    public static final int stringJ;
    public static final int stringJ0;
    public static final int stringJ1;
    public static final int stringJ2;
    public static final int stringJ3;
    public static final int stringJ4;
    public static final int stringJ5;

    public static final int stringK;
    public static final int stringK0;
    public static final int stringK1;
    public static final int stringK2;
    public static final int stringK3;
    public static final int stringK4;
    public static final int stringK5;

    public static final int stringL;
    public static final int stringL0;
    public static final int stringL1;
    public static final int stringL2;
    public static final int stringL3;
    public static final int stringL4;
    public static final int stringL5;

    public static final int stringM;
    public static final int stringM0;
    public static final int stringM1;
    public static final int stringM2;
    public static final int stringM3;
    public static final int stringM4;
    public static final int stringM5;

    public static final int stringN;
    public static final int stringN0;
    public static final int stringN1;
    public static final int stringN2;
    public static final int stringN3;
    public static final int stringN4;
    public static final int stringN5;

    public static final int stringO;
    public static final int stringO0;
    public static final int stringO1;
    public static final int stringO2;
    public static final int stringO3;
    public static final int stringO4;
    public static final int stringO5;

    public static final int stringP;
    public static final int stringP0;
    public static final int stringP1;
    public static final int stringP2;
    public static final int stringP3;
    public static final int stringP4;
    public static final int stringP5;

    public static final int stringQ;
    public static final int stringQ0;
    public static final int stringQ1;
    public static final int stringQ2;
    public static final int stringQ3;
    public static final int stringQ4;
    public static final int stringQ5;

    public static final int stringR;
    public static final int stringR0;
    public static final int stringR1;
    public static final int stringR2;
    public static final int stringR3;
    public static final int stringR4;
    public static final int stringR5;

    public static final int stringS;
    public static final int stringS0;
    public static final int stringS1;
    public static final int stringS2;
    public static final int stringS3;
    public static final int stringS4;
    public static final int stringS5;

    public static final int stringT;
    public static final int stringT0;
    public static final int stringT1;
    public static final int stringT2;
    public static final int stringT3;
    public static final int stringT4;
    public static final int stringT5;

    public static final int stringU;
    public static final int stringU0;
    public static final int stringU1;
    public static final int stringU2;
    public static final int stringU3;
    public static final int stringU4;
    public static final int stringU5;

    public static final int stringV;
    public static final int stringV0;
    public static final int stringV1;
    public static final int stringV2;
    public static final int stringV3;
    public static final int stringV4;
    public static final int stringV5;

    public static final int stringW;
    public static final int stringW0;
    public static final int stringW1;
    public static final int stringW2;
    public static final int stringW3;
    public static final int stringW4;
    public static final int stringW5;

    public static final int stringX;
    public static final int stringX0;
    public static final int stringX1;
    public static final int stringX2;
    public static final int stringX3;
    public static final int stringX4;
    public static final int stringX5;

    public static final int stringY;
    public static final int stringY0;
    public static final int stringY1;
    public static final int stringY2;
    public static final int stringY3;
    public static final int stringY4;
    public static final int stringY5;

    /**
     * The Z run closes the uppercase fields. A to Z declare 186 fields in all, four letters of
     * eight plus twenty-two of seven. Each one needs its own line in the static block.
     */
    public static final int stringZ;
    public static final int stringZ0;
    public static final int stringZ1;
    public static final int stringZ2;
    public static final int stringZ3;
    public static final int stringZ4;
    public static final int stringZ5;



    /**
     * The lowercase runs repeat the uppercase naming with a Lower prefix, but every letter from a
     * to z declares all eight fields, suffix 6 included. Their values sit below the matching
     * uppercase ones: stringLowerZ is 2131820592, one below stringA at 2131820593.
     */
    public static final int stringLowerA;
    public static final int stringLowerA0;
    public static final int stringLowerA1;
    public static final int stringLowerA2;
    public static final int stringLowerA3;
    public static final int stringLowerA4;
    public static final int stringLowerA5;
    public static final int stringLowerA6;

    public static final int stringLowerB;
    /**
     * The semicolon of this declaration falls on the next line. It is an ordinary blank final like
     * its neighbours and is assigned in the static block with the rest.
     */
    public static final int stringLowerB0
            ;
    public static final int stringLowerB1;
    public static final int stringLowerB2;
    public static final int stringLowerB3;
    public static final int stringLowerB4;
    public static final int stringLowerB5;
    public static final int stringLowerB6;

    public static final int stringLowerC;
    public static final int stringLowerC0;
    public static final int stringLowerC1;
    public static final int stringLowerC2;
    public static final int stringLowerC3;
    public static final int stringLowerC4;
    public static final int stringLowerC5;
    public static final int stringLowerC6;

    public static final int stringLowerD;
    public static final int stringLowerD0;
    public static final int stringLowerD1;
    public static final int stringLowerD2;
    public static final int stringLowerD3;
    public static final int stringLowerD4;
    public static final int stringLowerD5;
    public static final int stringLowerD6;

    public static final int stringLowerE;
    public static final int stringLowerE0;
    public static final int stringLowerE1;
    public static final int stringLowerE2;
    public static final int stringLowerE3;
    public static final int stringLowerE4;
    public static final int stringLowerE5;
    public static final int stringLowerE6;

    public static final int stringLowerF;
    public static final int stringLowerF0;
    public static final int stringLowerF1;
    public static final int stringLowerF2;
    public static final int stringLowerF3;
    public static final int stringLowerF4;
    public static final int stringLowerF5;
    public static final int stringLowerF6;

    public static final int stringLowerG;
    public static final int stringLowerG0;
    public static final int stringLowerG1;
    public static final int stringLowerG2;
    public static final int stringLowerG3;
    public static final int stringLowerG4;
    public static final int stringLowerG5;
    public static final int stringLowerG6;

    public static final int stringLowerH;
    public static final int stringLowerH0;
    public static final int stringLowerH1;
    public static final int stringLowerH2;
    public static final int stringLowerH3;
    public static final int stringLowerH4;
    public static final int stringLowerH5;
    public static final int stringLowerH6;

    public static final int stringLowerI;
    public static final int stringLowerI0;
    public static final int stringLowerI1;
    public static final int stringLowerI2;
    public static final int stringLowerI3;
    public static final int stringLowerI4;
    public static final int stringLowerI5;
    public static final int stringLowerI6;

    public static final int stringLowerJ;
    public static final int stringLowerJ0;
    public static final int stringLowerJ1;
    public static final int stringLowerJ2;
    public static final int stringLowerJ3;
    public static final int stringLowerJ4;
    public static final int stringLowerJ5;
    public static final int stringLowerJ6;

    public static final int stringLowerK;
    public static final int stringLowerK0;
    public static final int stringLowerK1;
    public static final int stringLowerK2;
    public static final int stringLowerK3;
    public static final int stringLowerK4;
    public static final int stringLowerK5;
    public static final int stringLowerK6;

    public static final int stringLowerL;
    public static final int stringLowerL0;
    public static final int stringLowerL1;
    public static final int stringLowerL2;
    public static final int stringLowerL3;
    public static final int stringLowerL4;
    public static final int stringLowerL5;
    public static final int stringLowerL6;

    public static final int stringLowerM;
    public static final int stringLowerM0;
    public static final int stringLowerM1;
    public static final int stringLowerM2;
    public static final int stringLowerM3;
    public static final int stringLowerM4;
    public static final int stringLowerM5;
    public static final int stringLowerM6;

    public static final int stringLowerN;
    public static final int stringLowerN0;
    public static final int stringLowerN1;
    public static final int stringLowerN2;
    public static final int stringLowerN3;
    public static final int stringLowerN4;
    public static final int stringLowerN5;
    public static final int stringLowerN6;

    public static final int stringLowerO;
    public static final int stringLowerO0;
    public static final int stringLowerO1;
    public static final int stringLowerO2;
    public static final int stringLowerO3;
    public static final int stringLowerO4;
    public static final int stringLowerO5;
    public static final int stringLowerO6;

    public static final int stringLowerP;
    public static final int stringLowerP0;
    public static final int stringLowerP1;
    public static final int stringLowerP2;
    public static final int stringLowerP3;
    public static final int stringLowerP4;
    public static final int stringLowerP5;
    public static final int stringLowerP6;

    public static final int stringLowerQ;
    public static final int stringLowerQ0;
    public static final int stringLowerQ1;
    public static final int stringLowerQ2;
    public static final int stringLowerQ3;
    public static final int stringLowerQ4;
    public static final int stringLowerQ5;
    public static final int stringLowerQ6;

    public static final int stringLowerR;
    public static final int stringLowerR0;
    public static final int stringLowerR1;
    public static final int stringLowerR2;
    public static final int stringLowerR3;
    public static final int stringLowerR4;
    public static final int stringLowerR5;
    public static final int stringLowerR6;

    public static final int stringLowerS;
    public static final int stringLowerS0;
    public static final int stringLowerS1;
    public static final int stringLowerS2;
    public static final int stringLowerS3;
    public static final int stringLowerS4;
    public static final int stringLowerS5;
    public static final int stringLowerS6;

    public static final int stringLowerT;
    public static final int stringLowerT0;
    public static final int stringLowerT1;
    public static final int stringLowerT2;
    public static final int stringLowerT3;
    public static final int stringLowerT4;
    public static final int stringLowerT5;
    public static final int stringLowerT6;

    public static final int stringLowerU;
    public static final int stringLowerU0;
    public static final int stringLowerU1;
    public static final int stringLowerU2;
    public static final int stringLowerU3;
    public static final int stringLowerU4;
    public static final int stringLowerU5;
    public static final int stringLowerU6;

    public static final int stringLowerV;
    public static final int stringLowerV0;
    public static final int stringLowerV1;
    public static final int stringLowerV2;
    public static final int stringLowerV3;
    public static final int stringLowerV4;
    public static final int stringLowerV5;
    public static final int stringLowerV6;

    public static final int stringLowerW;
    public static final int stringLowerW0;
    public static final int stringLowerW1;
    public static final int stringLowerW2;
    public static final int stringLowerW3;
    public static final int stringLowerW4;
    public static final int stringLowerW5;
    public static final int stringLowerW6;

    public static final int stringLowerX;
    public static final int stringLowerX0;
    public static final int stringLowerX1;
    public static final int stringLowerX2;
    public static final int stringLowerX3;
    public static final int stringLowerX4;
    public static final int stringLowerX5;
    public static final int stringLowerX6;

    public static final int stringLowerY;
    public static final int stringLowerY0;
    public static final int stringLowerY1;
    public static final int stringLowerY2;
    public static final int stringLowerY3;
    public static final int stringLowerY4;
    public static final int stringLowerY5;
    public static final int stringLowerY6;

    /**
     * The lowercase runs declare 208 fields, 26 letters of eight. Together with the 186 uppercase
     * fields, the static block therefore has 394 literal assignments to keep in step with these
     * declarations.
     */
    public static final int stringLowerZ;
    public static final int stringLowerZ0;
    public static final int stringLowerZ1;
    public static final int stringLowerZ2;
    public static final int stringLowerZ3;
    public static final int stringLowerZ4;
    public static final int stringLowerZ5;
    public static final int stringLowerZ6;

    /**
     * Texts of the password manager, assigned from their R ids in the static block like the
     * numbered ids.
     */
    public static final int passportalError;
    /**
     * These fields take their values from R.string when the static block runs. Unlike the literal
     * ids above, their numbers are not written in this file and follow whatever that class
     * defines.
     */
    public static final int passportalConnectionError;
    public static final int passportalInvalidCode;
    public static final int passportalPasswordCopied;
    public static final int passportalTooManyAttempts;
    public static final int passportalTwoFaError;
    public static final int passportalTwoFaPrompt;
    public static final int passportalTwoFaResent;
    public static final int passportalUsernameCopied;
    /**
     * searchResultsRoot and secretsTreeRoot follow the same pattern as the fields above them:
     * blank finals filled from the R.string field of the same name.
     */
    public static final int searchResultsRoot;
    public static final int secretsTreeRoot;

    static {
        // The block runs once, when StringIds is first initialized. No assignment reads another
        // field of this class, so the order of statements inside it does not change any result; it
        // only has to cover every field once. Read in the order bare lowercase, bare uppercase,
        // suffix 0 lowercase, suffix 0 uppercase, and so on up to suffix 6, the literals strictly
        // increase. That is why no two lettered ids are equal.
        stringA = 2131820593;
        stringA0 = 2131820708;
        stringA1 = 2131820814;
        stringA2 = 2131820897;
        stringA3 = 2131821010;
        stringA4 = 2131821153;
        stringA5 = 2131821245;
        stringA6 = 2131821352;

        // The values are not evenly spaced. stringA is 2131820593 and stringB is 2131820594, but
        // stringA5 is 2131821245 and stringB5 is 2131821249, four apart. No id can be found from
        // another by adding a fixed offset.
        stringB = 2131820594;
        stringB0 = 2131820710;
        stringB1 = 2131820815;
        stringB2 = 2131820898;
        stringB3 = 2131821011;
        stringB4 = 2131821154;
        stringB5 = 2131821249;
        stringB6 = 2131821355;

        stringC = 2131820595;
        stringC0 = 2131820711;
        stringC1 = 2131820816;
        stringC2 = 2131820899;
        stringC3 = 2131821013;
        stringC4 = 2131821155;
        stringC5 = 2131821250;
        stringC6 = 2131821356;

        stringD = 2131820596;
        stringD0 = 2131820712;
        stringD1 = 2131820817;
        stringD2 = 2131820900;
        stringD3 = 2131821014;
        stringD4 = 2131821156;
        stringD5 = 2131821252;
        stringD6 = 2131821357;

        // The E run stops at suffix 5, matching its declarations. An assignment to stringE6 here
        // would not compile, since no such field is declared.
        stringE = 2131820597;
        stringE0 = 2131820713;
        stringE1 = 2131820818;
        stringE2 = 2131820904;
        stringE3 = 2131821015;
        stringE4 = 2131821159;
        stringE5 = 2131821255;

        stringF = 2131820598;
        stringF0 = 2131820714;
        stringF1 = 2131820819;
        stringF2 = 2131820911;
        stringF3 = 2131821016;
        stringF4 = 2131821162;
        stringF5 = 2131821256;

        stringG = 2131820599;
        stringG0 = 2131820715;
        stringG1 = 2131820825;
        stringG2 = 2131820916;
        // In the suffix 3 run, stringF3 is 2131821016 and stringG3 is 2131821053, a step of 37.
        // Before that, A3 through F3 climb by one or two.
        stringG3 = 2131821053;
        stringG4 = 2131821163;
        stringG5 = 2131821258;

        stringH = 2131820600;
        stringH0 = 2131820716;
        stringH1 = 2131820826;
        stringH2 = 2131820917;
        stringH3 = 2131821058;
        stringH4 = 2131821165;
        stringH5 = 2131821260;

        stringI = 2131820601;
        stringI0 = 2131820717;
        stringI1 = 2131820827;
        stringI2 = 2131820920;
        stringI3 = 2131821059;
        stringI4 = 2131821168;
        stringI5 = 2131821263;

        stringJ = 2131820602;
        stringJ0 = 2131820718;
        stringJ1 = 2131820829;
        stringJ2 = 2131820926;
        stringJ3 = 2131821060;
        stringJ4 = 2131821169;
        stringJ5 = 2131821265;

        stringK = 2131820603;
        stringK0 = 2131820723;
        stringK1 = 2131820830;
        stringK2 = 2131820927;
        stringK3 = 2131821061;
        stringK4 = 2131821170;
        stringK5 = 2131821268;

        stringL = 2131820604;
        stringL0 = 2131820725;
        stringL1 = 2131820831;
        stringL2 = 2131820928;
        stringL3 = 2131821063;
        stringL4 = 2131821172;
        stringL5 = 2131821270;

        stringM = 2131820605;
        stringM0 = 2131820726;
        stringM1 = 2131820832;
        stringM2 = 2131820930;
        stringM3 = 2131821064;
        stringM4 = 2131821173;
        stringM5 = 2131821271;

        // Bare uppercase ids climb by one from stringA to stringM, 2131820593 to 2131820605, then
        // jump to 2131820613 at stringN. The lettered ids are separate entries, not a computed
        // range.
        stringN = 2131820613;
        stringN0 = 2131820727;
        stringN1 = 2131820833;
        stringN2 = 2131820931;
        stringN3 = 2131821066;
        stringN4 = 2131821174;
        stringN5 = 2131821279;

        stringO = 2131820614;
        stringO0 = 2131820728;
        stringO1 = 2131820835;
        stringO2 = 2131820932;
        stringO3 = 2131821067;
        stringO4 = 2131821175;
        stringO5 = 2131821280;

        stringP = 2131820615;
        stringP0 = 2131820729;
        stringP1 = 2131820837;
        stringP2 = 2131820933;
        stringP3 = 2131821070;
        stringP4 = 2131821176;
        stringP5 = 2131821281;

        stringQ = 2131820617;
        stringQ0 = 2131820732;
        stringQ1 = 2131820838;
        stringQ2 = 2131820934;
        stringQ3 = 2131821071;
        stringQ4 = 2131821177;
        stringQ5 = 2131821282;

        stringR = 2131820618;
        stringR0 = 2131820736;
        stringR1 = 2131820840;
        stringR2 = 2131820936;
        stringR3 = 2131821072;
        stringR4 = 2131821178;
        stringR5 = 2131821283;

        stringS = 2131820619;
        stringS0 = 2131820737;
        stringS1 = 2131820841;
        stringS2 = 2131820937;
        stringS3 = 2131821073;
        stringS4 = 2131821180;
        stringS5 = 2131821285;

        stringT = 2131820621;
        stringT0 = 2131820738;
        stringT1 = 2131820842;
        stringT2 = 2131820939;
        stringT3 = 2131821074;
        stringT4 = 2131821181;
        stringT5 = 2131821286;

        // The suffix 0 run also rises unevenly: stringT0 is 2131820738 and stringU0 is 2131820748,
        // ten apart, while stringU0 to stringV0 is a single step.
        stringU = 2131820622;
        stringU0 = 2131820748;
        stringU1 = 2131820843;
        stringU2 = 2131820942;
        stringU3 = 2131821075;
        stringU4 = 2131821183;
        stringU5 = 2131821287;

        stringV = 2131820623;
        stringV0 = 2131820749;
        stringV1 = 2131820844;
        stringV2 = 2131820943;
        stringV3 = 2131821076;
        stringV4 = 2131821184;
        stringV5 = 2131821292;

        stringW = 2131820624;
        stringW0 = 2131820750;
        stringW1 = 2131820845;
        stringW2 = 2131820946;
        stringW3 = 2131821079;
        stringW4 = 2131821185;
        stringW5 = 2131821293;

        stringX = 2131820625;
        stringX0 = 2131820754;
        stringX1 = 2131820846;
        stringX2 = 2131820947;
        stringX3 = 2131821082;
        stringX4 = 2131821189;
        stringX5 = 2131821294;

        stringY = 2131820626;
        stringY0 = 2131820755;
        stringY1 = 2131820847;
        stringY2 = 2131820948;
        stringY3 = 2131821083;
        stringY4 = 2131821190;
        stringY5 = 2131821296;

        // stringZ, at 2131820627, is the largest bare uppercase id, and stringLowerA0, at
        // 2131820628, comes next in the interleaved order. Likewise stringZ0 at 2131820759 sits
        // just below stringLowerA1 at 2131820762.
        stringZ = 2131820627;
        stringZ0 = 2131820759;
        stringZ1 = 2131820848;
        stringZ2 = 2131820950;
        stringZ3 = 2131821092;
        stringZ4 = 2131821191;
        stringZ5 = 2131821299;

        // stringLowerA, at 2131820554, is the smallest literal in the class. Bare lowercase ids
        // run up to stringLowerZ at 2131820592, so the bare lowercase run comes first in the
        // overall ascending order.
        stringLowerA = 2131820554;
        stringLowerA0 = 2131820628;
        stringLowerA1 = 2131820762;
        stringLowerA2 = 2131820849;
        stringLowerA3 = 2131820953;
        stringLowerA4 = 2131821097;
        stringLowerA5 = 2131821196;
        stringLowerA6 = 2131821300;

        stringLowerB = 2131820555;
        stringLowerB0 = 2131820629;
        stringLowerB1 = 2131820763;
        stringLowerB2 = 2131820850;
        stringLowerB3 = 2131820957;
        stringLowerB4 = 2131821104;
        stringLowerB5 = 2131821205;
        stringLowerB6 = 2131821301;

        stringLowerC = 2131820556;
        stringLowerC0 = 2131820630;
        stringLowerC1 = 2131820765;
        stringLowerC2 = 2131820853;
        stringLowerC3 = 2131820958;
        stringLowerC4 = 2131821109;
        stringLowerC5 = 2131821206;
        stringLowerC6 = 2131821303;

        stringLowerD = 2131820557;
        stringLowerD0 = 2131820631;
        stringLowerD1 = 2131820766;
        stringLowerD2 = 2131820854;
        stringLowerD3 = 2131820959;
        stringLowerD4 = 2131821110;
        stringLowerD5 = 2131821207;
        stringLowerD6 = 2131821304;

        stringLowerE = 2131820562;
        stringLowerE0 = 2131820632;
        stringLowerE1 = 2131820768;
        stringLowerE2 = 2131820855;
        stringLowerE3 = 2131820961;
        stringLowerE4 = 2131821113;
        stringLowerE5 = 2131821208;
        stringLowerE6 = 2131821305;

        stringLowerF = 2131820564;
        stringLowerF0 = 2131820633;
        stringLowerF1 = 2131820770;
        stringLowerF2 = 2131820856;
        stringLowerF3 = 2131820962;
        stringLowerF4 = 2131821114;
        stringLowerF5 = 2131821209;
        stringLowerF6 = 2131821306;

        stringLowerG = 2131820569;
        stringLowerG0 = 2131820634;
        stringLowerG1 = 2131820772;
        stringLowerG2 = 2131820857;
        stringLowerG3 = 2131820965;
        stringLowerG4 = 2131821115;
        stringLowerG5 = 2131821212;
        stringLowerG6 = 2131821307;

        stringLowerH = 2131820570;
        stringLowerH0 = 2131820635;
        stringLowerH1 = 2131820773;
        stringLowerH2 = 2131820858;
        stringLowerH3 = 2131820968;
        stringLowerH4 = 2131821116;
        stringLowerH5 = 2131821213;
        stringLowerH6 = 2131821310;

        stringLowerI = 2131820571;
        stringLowerI0 = 2131820636;
        stringLowerI1 = 2131820774;
        stringLowerI2 = 2131820863;
        stringLowerI3 = 2131820969;
        stringLowerI4 = 2131821117;
        stringLowerI5 = 2131821214;
        stringLowerI6 = 2131821312;

        stringLowerJ = 2131820574;
        stringLowerJ0 = 2131820637;
        stringLowerJ1 = 2131820775;
        stringLowerJ2 = 2131820869;
        stringLowerJ3 = 2131820970;
        stringLowerJ4 = 2131821118;
        stringLowerJ5 = 2131821215;
        stringLowerJ6 = 2131821314;

        stringLowerK = 2131820575;
        // stringLowerJ0 is 2131820637 and stringLowerK0 is 2131820666, a gap of 29. That is the
        // widest step between neighbouring letters in the lowercase suffix 0 run.
        stringLowerK0 = 2131820666;
        stringLowerK1 = 2131820777;
        stringLowerK2 = 2131820871;
        stringLowerK3 = 2131820973;
        stringLowerK4 = 2131821122;
        stringLowerK5 = 2131821216;
        stringLowerK6 = 2131821322;

        stringLowerL = 2131820576;
        stringLowerL0 = 2131820667;
        stringLowerL1 = 2131820778;
        stringLowerL2 = 2131820873;
        stringLowerL3 = 2131820974;
        stringLowerL4 = 2131821123;
        stringLowerL5 = 2131821217;
        stringLowerL6 = 2131821325;

        stringLowerM = 2131820577;
        stringLowerM0 = 2131820669;
        stringLowerM1 = 2131820779;
        stringLowerM2 = 2131820874;
        stringLowerM3 = 2131820976;
        stringLowerM4 = 2131821124;
        stringLowerM5 = 2131821218;
        stringLowerM6 = 2131821326;

        stringLowerN = 2131820578;
        stringLowerN0 = 2131820670;
        stringLowerN1 = 2131820783;
        stringLowerN2 = 2131820875;
        stringLowerN3 = 2131820977;
        stringLowerN4 = 2131821126;
        stringLowerN5 = 2131821219;
        stringLowerN6 = 2131821327;

        stringLowerO = 2131820579;
        stringLowerO0 = 2131820676;
        stringLowerO1 = 2131820784;
        stringLowerO2 = 2131820876;
        stringLowerO3 = 2131820979;
        stringLowerO4 = 2131821133;
        stringLowerO5 = 2131821221;
        stringLowerO6 = 2131821328;

        stringLowerP = 2131820581;
        stringLowerP0 = 2131820677;
        stringLowerP1 = 2131820786;
        stringLowerP2 = 2131820877;
        stringLowerP3 = 2131820980;
        stringLowerP4 = 2131821134;
        stringLowerP5 = 2131821222;
        stringLowerP6 = 2131821329;

        stringLowerQ = 2131820582;
        stringLowerQ0 = 2131820681;
        stringLowerQ1 = 2131820787;
        stringLowerQ2 = 2131820878;
        stringLowerQ3 = 2131820981;
        stringLowerQ4 = 2131821135;
        stringLowerQ5 = 2131821223;
        stringLowerQ6 = 2131821330;

        stringLowerR = 2131820583;
        stringLowerR0 = 2131820683;
        stringLowerR1 = 2131820788;
        stringLowerR2 = 2131820879;
        stringLowerR3 = 2131820982;
        stringLowerR4 = 2131821136;
        stringLowerR5 = 2131821224;
        stringLowerR6 = 2131821331;

        stringLowerS = 2131820585;
        stringLowerS0 = 2131820684;
        stringLowerS1 = 2131820789;
        stringLowerS2 = 2131820884;
        stringLowerS3 = 2131821000;
        stringLowerS4 = 2131821138;
        stringLowerS5 = 2131821226;
        stringLowerS6 = 2131821332;

        stringLowerT = 2131820586;
        stringLowerT0 = 2131820687;
        stringLowerT1 = 2131820790;
        stringLowerT2 = 2131820885;
        stringLowerT3 = 2131821002;
        stringLowerT4 = 2131821139;
        stringLowerT5 = 2131821233;
        stringLowerT6 = 2131821336;

        stringLowerU = 2131820587;
        stringLowerU0 = 2131820688;
        stringLowerU1 = 2131820793;
        stringLowerU2 = 2131820886;
        stringLowerU3 = 2131821003;
        stringLowerU4 = 2131821143;
        stringLowerU5 = 2131821234;
        stringLowerU6 = 2131821337;

        // In the lowercase suffix 1 run, stringLowerU1 is 2131820793 and stringLowerV1 is
        // 2131820804, a gap of eleven, while most neighbouring letters differ by one or two.
        stringLowerV = 2131820588;
        stringLowerV0 = 2131820689;
        stringLowerV1 = 2131820804;
        stringLowerV2 = 2131820887;
        stringLowerV3 = 2131821004;
        stringLowerV4 = 2131821144;
        stringLowerV5 = 2131821236;
        stringLowerV6 = 2131821338;

        stringLowerW = 2131820589;
        stringLowerW0 = 2131820691;
        stringLowerW1 = 2131820808;
        stringLowerW2 = 2131820888;
        stringLowerW3 = 2131821005;
        stringLowerW4 = 2131821145;
        stringLowerW5 = 2131821237;
        stringLowerW6 = 2131821340;

        stringLowerX = 2131820590;
        stringLowerX0 = 2131820703;
        stringLowerX1 = 2131820810;
        stringLowerX2 = 2131820889;
        stringLowerX3 = 2131821006;
        stringLowerX4 = 2131821148;
        stringLowerX5 = 2131821242;
        stringLowerX6 = 2131821344;

        stringLowerY = 2131820591;
        stringLowerY0 = 2131820704;
        stringLowerY1 = 2131820811;
        stringLowerY2 = 2131820891;
        stringLowerY3 = 2131821007;
        stringLowerY4 = 2131821150;
        stringLowerY5 = 2131821243;
        stringLowerY6 = 2131821345;

        stringLowerZ = 2131820592;
        stringLowerZ0 = 2131820707;
        stringLowerZ1 = 2131820813;
        stringLowerZ2 = 2131820892;
        stringLowerZ3 = 2131821009;
        stringLowerZ4 = 2131821152;
        stringLowerZ5 = 2131821244;
        // This is the last literal assigned, but not the largest. stringD6 at 2131821357, set
        // earlier in the uppercase section, is the largest literal in the class, above
        // stringLowerZ6 at 2131821346.
        stringLowerZ6 = 2131821346;

        // Each of these statements copies whatever the named R.string field holds when the block
        // runs. These are the only assignments in the block whose values are not written in this
        // file.
        passportalError = org.britedor.mspa.console.dameware.R.string.passportalError;
        passportalConnectionError = org.britedor.mspa.console.dameware.R.string.passportalConnectionError;
        passportalInvalidCode = org.britedor.mspa.console.dameware.R.string.passportalInvalidCode;
        passportalPasswordCopied = org.britedor.mspa.console.dameware.R.string.passportalPasswordCopied;
        passportalTooManyAttempts = org.britedor.mspa.console.dameware.R.string.passportalTooManyAttempts;
        passportalTwoFaError = org.britedor.mspa.console.dameware.R.string.passportalTwoFaError;
        passportalTwoFaPrompt = org.britedor.mspa.console.dameware.R.string.passportalTwoFaPrompt;
        passportalTwoFaResent = org.britedor.mspa.console.dameware.R.string.passportalTwoFaResent;
        passportalUsernameCopied = org.britedor.mspa.console.dameware.R.string.passportalUsernameCopied;
        // The last two assignments fill the fields declared after the other R.string texts, from
        // fields of the same name. Like every assignment here they run once per class
        // initialization, and the fields keep the values read then.
        searchResultsRoot = org.britedor.mspa.console.dameware.R.string.searchResultsRoot;
        secretsTreeRoot = org.britedor.mspa.console.dameware.R.string.secretsTreeRoot;
    }
}
