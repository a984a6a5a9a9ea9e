package app.ids;

/**
 * Styleable attribute arrays. Each STYLEABLE_n_INDEX_k constant is the
 * position k of an attribute within the array STYLEABLE_n.
 */

public final class ResourceIds {
    /**
     * Each index constant must equal the position of its attribute in the array assigned in the
     * static block below. Reordering, inserting or removing an element there shifts every later
     * position, so the constants after that point have to be renumbered to match.
     */
    public static final int[] STYLEABLE_1;
    public static final int STYLEABLE_1_INDEX_0 = 0;
    public static final int STYLEABLE_1_INDEX_1 = 1;

    public static final int[] STYLEABLE_2;
    public static final int STYLEABLE_2_INDEX_0 = 0;
    public static final int STYLEABLE_2_INDEX_1 = 1;
    public static final int STYLEABLE_2_INDEX_2 = 2;
    public static final int STYLEABLE_2_INDEX_3 = 3;
    public static final int STYLEABLE_2_INDEX_4 = 4;
    public static final int STYLEABLE_2_INDEX_5 = 5;
    public static final int STYLEABLE_2_INDEX_6 = 6;

    public static final int[] STYLEABLE_3;
    public static final int STYLEABLE_3_INDEX_0 = 0;
    public static final int STYLEABLE_3_INDEX_1 = 1;
    public static final int STYLEABLE_3_INDEX_2 = 2;
    public static final int STYLEABLE_3_INDEX_3 = 3;
    public static final int STYLEABLE_3_INDEX_4 = 4;
    public static final int STYLEABLE_3_INDEX_5 = 5;
    public static final int STYLEABLE_3_INDEX_6 = 6;
    public static final int STYLEABLE_3_INDEX_7 = 7;
    public static final int STYLEABLE_3_INDEX_8 = 8;
    public static final int STYLEABLE_3_INDEX_9 = 9;
    public static final int STYLEABLE_3_INDEX_10 = 10;
    public static final int STYLEABLE_3_INDEX_11 = 11;

    public static final int[] STYLEABLE_4;
    public static final int STYLEABLE_4_INDEX_0 = 0;
    public static final int STYLEABLE_4_INDEX_1 = 1;
    public static final int STYLEABLE_4_INDEX_2 = 2;
    public static final int STYLEABLE_4_INDEX_3 = 3;
    public static final int STYLEABLE_4_INDEX_4 = 4;
    public static final int STYLEABLE_4_INDEX_5 = 5;
    public static final int STYLEABLE_4_INDEX_6 = 6;
    public static final int STYLEABLE_4_INDEX_7 = 7;
    public static final int STYLEABLE_4_INDEX_8 = 8;
    public static final int STYLEABLE_4_INDEX_9 = 9;
    public static final int STYLEABLE_4_INDEX_10 = 10;
    public static final int STYLEABLE_4_INDEX_11 = 11;
    public static final int STYLEABLE_4_INDEX_12 = 12;
    public static final int STYLEABLE_4_INDEX_13 = 13;
    public static final int STYLEABLE_4_INDEX_14 = 14;
    public static final int STYLEABLE_4_INDEX_15 = 15;
    public static final int STYLEABLE_4_INDEX_16 = 16;
    public static final int STYLEABLE_4_INDEX_17 = 17;
    public static final int STYLEABLE_4_INDEX_18 = 18;
    public static final int STYLEABLE_4_INDEX_19 = 19;
    public static final int STYLEABLE_4_INDEX_20 = 20;
    public static final int STYLEABLE_4_INDEX_21 = 21;
    public static final int STYLEABLE_4_INDEX_22 = 22;
    public static final int STYLEABLE_4_INDEX_23 = 23;
    public static final int STYLEABLE_4_INDEX_24 = 24;
    public static final int STYLEABLE_4_INDEX_25 = 25;
    public static final int STYLEABLE_4_INDEX_26 = 26;
    public static final int STYLEABLE_4_INDEX_27 = 27;
    public static final int STYLEABLE_4_INDEX_28 = 28;
    public static final int STYLEABLE_4_INDEX_29 = 29;
    public static final int STYLEABLE_4_INDEX_30 = 30;
    public static final int STYLEABLE_4_INDEX_31 = 31;
    public static final int STYLEABLE_4_INDEX_32 = 32;
    public static final int STYLEABLE_4_INDEX_33 = 33;
    public static final int STYLEABLE_4_INDEX_34 = 34;
    public static final int STYLEABLE_4_INDEX_35 = 35;
    public static final int STYLEABLE_4_INDEX_36 = 36;
    public static final int STYLEABLE_4_INDEX_37 = 37;
    /**
     * INDEX_38 is absent here. Do not renumber the constants that follow, because they must keep
     * matching the real positions in STYLEABLE_4.
     */
    public static final int STYLEABLE_4_INDEX_39 = 39;
    public static final int STYLEABLE_4_INDEX_40 = 40;
    public static final int STYLEABLE_4_INDEX_41 = 41;

    public static final int[] STYLEABLE_5;
    public static final int STYLEABLE_5_INDEX_0 = 0;
    public static final int STYLEABLE_5_INDEX_1 = 1;
    public static final int STYLEABLE_5_INDEX_2 = 2;
    public static final int STYLEABLE_5_INDEX_3 = 3;
    public static final int STYLEABLE_5_INDEX_4 = 4;
    public static final int STYLEABLE_5_INDEX_5 = 5;
    public static final int STYLEABLE_5_INDEX_6 = 6;

    public static final int[] STYLEABLE_6;
    public static final int STYLEABLE_6_INDEX_0 = 0;
    public static final int STYLEABLE_6_INDEX_1 = 1;

    public static final int[] STYLEABLE_7;
    public static final int STYLEABLE_7_INDEX_0 = 0;
    public static final int STYLEABLE_7_INDEX_1 = 1;
    public static final int STYLEABLE_7_INDEX_2 = 2;

    public static final int[] STYLEABLE_8;
    public static final int STYLEABLE_8_INDEX_0 = 0;
    public static final int STYLEABLE_8_INDEX_1 = 1;

    public static final int[] STYLEABLE_9;
    public static final int STYLEABLE_9_INDEX_0 = 0;
    public static final int STYLEABLE_9_INDEX_1 = 1;
    public static final int STYLEABLE_9_INDEX_2 = 2;
    public static final int STYLEABLE_9_INDEX_3 = 3;
    public static final int STYLEABLE_9_INDEX_4 = 4;
    public static final int STYLEABLE_9_INDEX_5 = 5;
    public static final int STYLEABLE_9_INDEX_6 = 6;
    public static final int STYLEABLE_9_INDEX_7 = 7;
    /**
     * Positions 8 to 14 are not named. INDEX_15 still refers to the sixteenth element of
     * STYLEABLE_9.
     */
    public static final int STYLEABLE_9_INDEX_15 = 15;
    public static final int STYLEABLE_9_INDEX_16 = 16;
    public static final int STYLEABLE_9_INDEX_17 = 17;
    public static final int STYLEABLE_9_INDEX_18 = 18;
    public static final int STYLEABLE_9_INDEX_19 = 19;
    public static final int STYLEABLE_9_INDEX_22 = 22;
    public static final int STYLEABLE_9_INDEX_23 = 23;

    public static final int[] STYLEABLE_10;
    public static final int STYLEABLE_10_INDEX_0 = 0;

    public static final int[] STYLEABLE_11;
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;

    public static final int[] STYLEABLE_12;
    public static final int STYLEABLE_12_INDEX_0 = 0;
    public static final int STYLEABLE_12_INDEX_1 = 1;
    public static final int STYLEABLE_12_INDEX_2 = 2;

    public static final int[] STYLEABLE_13;
    public static final int STYLEABLE_13_INDEX_0 = 0;

    public static final int[] STYLEABLE_14;
    public static final int STYLEABLE_14_INDEX_0 = 0;
    public static final int STYLEABLE_14_INDEX_1 = 1;
    public static final int STYLEABLE_14_INDEX_2 = 2;
    public static final int STYLEABLE_14_INDEX_3 = 3;
    public static final int STYLEABLE_14_INDEX_4 = 4;
    public static final int STYLEABLE_14_INDEX_5 = 5;
    public static final int STYLEABLE_14_INDEX_6 = 6;
    public static final int STYLEABLE_14_INDEX_7 = 7;
    public static final int STYLEABLE_14_INDEX_8 = 8;
    public static final int STYLEABLE_14_INDEX_9 = 9;
    public static final int STYLEABLE_14_INDEX_10 = 10;
    public static final int STYLEABLE_14_INDEX_11 = 11;
    public static final int STYLEABLE_14_INDEX_12 = 12;
    public static final int STYLEABLE_14_INDEX_13 = 13;
    public static final int STYLEABLE_14_INDEX_14 = 14;
    public static final int STYLEABLE_14_INDEX_15 = 15;
    public static final int STYLEABLE_14_INDEX_16 = 16;
    /**
     * Positions 17 and 18 of STYLEABLE_14 are not named, so this constant refers to the twentieth
     * element.
     */
    public static final int STYLEABLE_14_INDEX_19 = 19;
    public static final int STYLEABLE_14_INDEX_20 = 20;

    public static final int[] STYLEABLE_15;
    public static final int STYLEABLE_15_INDEX_0 = 0;
    public static final int STYLEABLE_15_INDEX_1 = 1;
    public static final int STYLEABLE_15_INDEX_2 = 2;

    public static final int[] STYLEABLE_16;
    /**
     * Numbering starts at 1 because position 0 of STYLEABLE_16 has no constant.
     */
    public static final int STYLEABLE_16_INDEX_1 = 1;
    public static final int STYLEABLE_16_INDEX_2 = 2;
    public static final int STYLEABLE_16_INDEX_3 = 3;
    public static final int STYLEABLE_16_INDEX_4 = 4;
    public static final int STYLEABLE_16_INDEX_6 = 6;
    public static final int STYLEABLE_16_INDEX_7 = 7;
    public static final int STYLEABLE_16_INDEX_8 = 8;
    public static final int STYLEABLE_16_INDEX_9 = 9;

    public static final int[] STYLEABLE_17;
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_17_INDEX_1 = 1;
    public static final int STYLEABLE_17_INDEX_2 = 2;
    public static final int STYLEABLE_17_INDEX_3 = 3;
    public static final int STYLEABLE_17_INDEX_4 = 4;
    public static final int STYLEABLE_17_INDEX_5 = 5;
    public static final int STYLEABLE_17_INDEX_6 = 6;
    public static final int STYLEABLE_17_INDEX_7 = 7;
    public static final int STYLEABLE_17_INDEX_8 = 8;
    public static final int STYLEABLE_17_INDEX_9 = 9;

    public static final int[] STYLEABLE_18;
    public static final int STYLEABLE_18_INDEX_0 = 0;
    public static final int STYLEABLE_18_INDEX_1 = 1;

    public static final int[] STYLEABLE_19;
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_19_INDEX_1 = 1;

    public static final int[] STYLEABLE_20;
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;

    public static final int[] STYLEABLE_21;
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_2 = 2;

    public static final int[] STYLEABLE_22;
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_22_INDEX_2 = 2;

    public static final int[] STYLEABLE_23;
    public static final int STYLEABLE_23_INDEX_0 = 0;

    public static final int[] STYLEABLE_24;
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_2 = 2;
    public static final int STYLEABLE_24_INDEX_3 = 3;
    public static final int STYLEABLE_24_INDEX_4 = 4;
    public static final int STYLEABLE_24_INDEX_5 = 5;
    public static final int STYLEABLE_24_INDEX_6 = 6;
    public static final int STYLEABLE_24_INDEX_7 = 7;
    public static final int STYLEABLE_24_INDEX_8 = 8;
    public static final int STYLEABLE_24_INDEX_9 = 9;
    public static final int STYLEABLE_24_INDEX_10 = 10;
    public static final int STYLEABLE_24_INDEX_11 = 11;
    public static final int STYLEABLE_24_INDEX_12 = 12;
    public static final int STYLEABLE_24_INDEX_13 = 13;
    public static final int STYLEABLE_24_INDEX_14 = 14;
    public static final int STYLEABLE_24_INDEX_15 = 15;
    public static final int STYLEABLE_24_INDEX_16 = 16;
    public static final int STYLEABLE_24_INDEX_17 = 17;
    public static final int STYLEABLE_24_INDEX_18 = 18;
    public static final int STYLEABLE_24_INDEX_19 = 19;
    public static final int STYLEABLE_24_INDEX_20 = 20;

    public static final int[] STYLEABLE_25;
    public static final int STYLEABLE_25_INDEX_0 = 0;

    public static final int[] STYLEABLE_26;
    public static final int STYLEABLE_26_INDEX_0 = 0;

    public static final int[] STYLEABLE_27;
    public static final int STYLEABLE_27_INDEX_0 = 0;

    public static final int[] STYLEABLE_28;
    public static final int STYLEABLE_28_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_2 = 2;
    public static final int STYLEABLE_28_INDEX_3 = 3;
    public static final int STYLEABLE_28_INDEX_4 = 4;
    public static final int STYLEABLE_28_INDEX_5 = 5;
    public static final int STYLEABLE_28_INDEX_6 = 6;
    public static final int STYLEABLE_28_INDEX_7 = 7;
    public static final int STYLEABLE_28_INDEX_8 = 8;
    public static final int STYLEABLE_28_INDEX_9 = 9;

    public static final int[] STYLEABLE_29;
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_5 = 5;
    public static final int STYLEABLE_29_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_7 = 7;

    public static final int[] STYLEABLE_30;
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;

    public static final int[] STYLEABLE_31;
    public static final int STYLEABLE_31_INDEX_0 = 0;
    public static final int STYLEABLE_31_INDEX_1 = 1;
    public static final int STYLEABLE_31_INDEX_2 = 2;
    public static final int STYLEABLE_31_INDEX_3 = 3;
    public static final int STYLEABLE_31_INDEX_4 = 4;
    public static final int STYLEABLE_31_INDEX_5 = 5;
    public static final int STYLEABLE_31_INDEX_6 = 6;
    public static final int STYLEABLE_31_INDEX_7 = 7;
    public static final int STYLEABLE_31_INDEX_8 = 8;
    public static final int STYLEABLE_31_INDEX_9 = 9;
    public static final int STYLEABLE_31_INDEX_10 = 10;
    public static final int STYLEABLE_31_INDEX_11 = 11;
    public static final int STYLEABLE_31_INDEX_12 = 12;
    public static final int STYLEABLE_31_INDEX_13 = 13;
    public static final int STYLEABLE_31_INDEX_14 = 14;
    public static final int STYLEABLE_31_INDEX_15 = 15;
    public static final int STYLEABLE_31_INDEX_16 = 16;
    public static final int STYLEABLE_31_INDEX_17 = 17;
    public static final int STYLEABLE_31_INDEX_18 = 18;
    public static final int STYLEABLE_31_INDEX_19 = 19;
    public static final int STYLEABLE_31_INDEX_20 = 20;
    public static final int STYLEABLE_31_INDEX_21 = 21;
    public static final int STYLEABLE_31_INDEX_22 = 22;
    public static final int STYLEABLE_31_INDEX_23 = 23;
    public static final int STYLEABLE_31_INDEX_24 = 24;
    public static final int STYLEABLE_31_INDEX_25 = 25;

    public static final int[] STYLEABLE_32;
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_3 = 3;
    public static final int STYLEABLE_32_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_10 = 10;
    /**
     * Positions 11 and 13 of STYLEABLE_32 are skipped by the constants.
     */
    public static final int STYLEABLE_32_INDEX_12 = 12;
    public static final int STYLEABLE_32_INDEX_14 = 14;

    public static final int[] STYLEABLE_33;
    public static final int STYLEABLE_33_INDEX_0 = 0;

    public static final int[] STYLEABLE_34;
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_34_INDEX_1 = 1;
    public static final int STYLEABLE_34_INDEX_2 = 2;
    public static final int STYLEABLE_34_INDEX_3 = 3;
    public static final int STYLEABLE_34_INDEX_4 = 4;
    public static final int STYLEABLE_34_INDEX_5 = 5;
    public static final int STYLEABLE_34_INDEX_6 = 6;
    public static final int STYLEABLE_34_INDEX_7 = 7;
    public static final int STYLEABLE_34_INDEX_8 = 8;
    public static final int STYLEABLE_34_INDEX_9 = 9;
    public static final int STYLEABLE_34_INDEX_10 = 10;
    public static final int STYLEABLE_34_INDEX_11 = 11;
    public static final int STYLEABLE_34_INDEX_12 = 12;
    public static final int STYLEABLE_34_INDEX_13 = 13;
    public static final int STYLEABLE_34_INDEX_14 = 14;
    public static final int STYLEABLE_34_INDEX_15 = 15;
    public static final int STYLEABLE_34_INDEX_16 = 16;
    public static final int STYLEABLE_34_INDEX_17 = 17;
    public static final int STYLEABLE_34_INDEX_18 = 18;
    public static final int STYLEABLE_34_INDEX_19 = 19;
    public static final int STYLEABLE_34_INDEX_20 = 20;
    public static final int STYLEABLE_34_INDEX_21 = 21;
    public static final int STYLEABLE_34_INDEX_22 = 22;
    public static final int STYLEABLE_34_INDEX_23 = 23;
    public static final int STYLEABLE_34_INDEX_24 = 24;
    public static final int STYLEABLE_34_INDEX_25 = 25;
    public static final int STYLEABLE_34_INDEX_26 = 26;
    public static final int STYLEABLE_34_INDEX_27 = 27;
    public static final int STYLEABLE_34_INDEX_28 = 28;
    public static final int STYLEABLE_34_INDEX_29 = 29;
    public static final int STYLEABLE_34_INDEX_30 = 30;
    public static final int STYLEABLE_34_INDEX_31 = 31;
    public static final int STYLEABLE_34_INDEX_32 = 32;
    public static final int STYLEABLE_34_INDEX_33 = 33;
    public static final int STYLEABLE_34_INDEX_34 = 34;
    public static final int STYLEABLE_34_INDEX_35 = 35;
    public static final int STYLEABLE_34_INDEX_36 = 36;
    public static final int STYLEABLE_34_INDEX_37 = 37;
    public static final int STYLEABLE_34_INDEX_38 = 38;
    public static final int STYLEABLE_34_INDEX_39 = 39;
    public static final int STYLEABLE_34_INDEX_40 = 40;
    public static final int STYLEABLE_34_INDEX_41 = 41;
    public static final int STYLEABLE_34_INDEX_42 = 42;
    public static final int STYLEABLE_34_INDEX_43 = 43;
    public static final int STYLEABLE_34_INDEX_44 = 44;
    public static final int STYLEABLE_34_INDEX_45 = 45;
    public static final int STYLEABLE_34_INDEX_46 = 46;
    public static final int STYLEABLE_34_INDEX_47 = 47;
    public static final int STYLEABLE_34_INDEX_48 = 48;
    public static final int STYLEABLE_34_INDEX_49 = 49;
    public static final int STYLEABLE_34_INDEX_50 = 50;
    public static final int STYLEABLE_34_INDEX_51 = 51;
    public static final int STYLEABLE_34_INDEX_52 = 52;
    /**
     * Positions 53 and 54 of STYLEABLE_34 have no constants.
     */
    public static final int STYLEABLE_34_INDEX_55 = 55;
    public static final int STYLEABLE_34_INDEX_56 = 56;
    public static final int STYLEABLE_34_INDEX_57 = 57;
    public static final int STYLEABLE_34_INDEX_58 = 58;
    public static final int STYLEABLE_34_INDEX_59 = 59;
    public static final int STYLEABLE_34_INDEX_60 = 60;
    public static final int STYLEABLE_34_INDEX_61 = 61;
    public static final int STYLEABLE_34_INDEX_62 = 62;

    public static final int[] STYLEABLE_35;
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_1 = 1;
    public static final int STYLEABLE_35_INDEX_2 = 2;

    static {
        // Every array is kept in strictly ascending numeric order. Attribute lookups that pair a
        // requested array with the values found match entries by position, so appending an id at
        // the end instead of at its sorted place breaks that pairing.
        STYLEABLE_1 = new int[] { 2130969130, 2130969131 };
        STYLEABLE_2 = new int[] { 2130968639, 2130968649, 2130968651, 2130969007, 2130969187, 2130969225, 2130969515 };
        // This array has 13 elements but constants only for positions 0 to 11. The last element,
        // at position 12, is still requested and returned by lookups; it just has no named index
        // here.
        STYLEABLE_3 = new int[] { 16843840, 2130968647, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968664,
                2130968665, 2130968666, 2130968987, 2130969318, 2130969321 };
        // This array has 42 elements, so its constants run from 0 to 41. Position 38 has no
        // constant: INDEX_37 is followed by INDEX_39. Positions beyond a gap keep their real
        // offsets rather than being compacted.
        STYLEABLE_4 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968714, 2130968715,
                2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727,
                2130968728, 2130968729, 2130968730, 2130968731, 2130968736, 2130968737, 2130968738, 2130968740,
                2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968900,
                2130968998, 2130969010, 2130969015, 2130969299, 2130969318, 2130969321, 2130969329, 2130969446,
                2130969450 };
        STYLEABLE_5 = new int[] { 2130968713, 2130968732, 2130968733, 2130968734, 2130969316, 2130969336, 2130969338 };
        STYLEABLE_6 = new int[] { 2130968744, 2130968747 };
        STYLEABLE_7 = new int[] { 2130968745, 2130969179, 2130969317 };
        STYLEABLE_8 = new int[] { 2130968656, 2130968657 };
        // This array has 24 elements. Positions 8 to 14, 20 and 21 have no constants, so INDEX_7
        // is followed by INDEX_15, and INDEX_19 by INDEX_22.
        STYLEABLE_9 = new int[] { 16842766, 2130968647, 2130968648, 2130968670, 2130968887, 2130968900, 2130968927, 2130968928,
                2130968934, 2130968935, 2130968936, 2130968938, 2130968942, 2130968943, 2130968944, 2130968998,
                2130969008, 2130969189, 2130969283, 2130969299, 2130969318, 2130969321, 2130969329, 2130969511 };
        // This is a single-element array whose value also opens STYLEABLE_8. Any TypedArray
        // obtained with it has exactly one slot, at INDEX_0.
        STYLEABLE_10 = new int[] { 2130968656 };
        STYLEABLE_11 = new int[] { 2130969050, 2130969136 };
        STYLEABLE_12 = new int[] { 16843017, 16843264, 2130968983 };
        STYLEABLE_13 = new int[] { 16843296 };
        // This array has 21 elements. Positions 17 and 18 have no constant, so INDEX_16 is
        // followed directly by INDEX_19.
        STYLEABLE_14 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968647, 2130968648, 2130968815,
                2130968887, 2130969009, 2130969011, 2130969012, 2130969013, 2130969016, 2130969017, 2130969299,
                2130969318, 2130969321, 2130969367, 2130969368 };
        STYLEABLE_15 = new int[] { 2130968712, 2130969316, 2130969338 };
        // This array has 10 elements. Position 0 and position 5 have no constants, so the first
        // named index is INDEX_1.
        STYLEABLE_16 = new int[] { 16843277, 2130968839, 2130968840, 2130968841, 2130968842, 2130969224, 2130969289, 2130969536,
                2130969537, 2130969538 };
        STYLEABLE_17 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969034, 2130969043, 2130969044, 2130969051,
                2130969052, 2130969056 };
        STYLEABLE_18 = new int[] { 2130968699, 2130969512 };
        // This array holds the same two values, in the same order, as STYLEABLE_1 8's array. The
        // two are still separate arrays with their own index constants, so editing one does not
        // change the other.
        STYLEABLE_19 = new int[] { 2130968699, 2130969512 };
        STYLEABLE_20 = new int[] { 2130969318, 2130969321 };
        // STYLEABLE_21 and STYLEABLE_22 share their last two values and differ only in the first,
        // so INDEX_1 and INDEX_2 name the same attributes in both arrays.
        STYLEABLE_21 = new int[] { 16843958, 16844159, 2130969135 };
        STYLEABLE_22 = new int[] { 16842804, 16844159, 2130969135 };
        STYLEABLE_23 = new int[] { 2130969219 };
        // This array has 23 elements, but its constants stop at INDEX_20. Positions 21 and 22 are
        // filled and sorted like the rest, even though no constant names them.
        STYLEABLE_24 = new int[] { 16842964, 16842973, 16843039, 2130968887, 2130968991, 2130969033, 2130969035, 2130969037,
                2130969038, 2130969039, 2130969040, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
                2130969048, 2130969049, 2130969053, 2130969056, 2130969194, 2130969318, 2130969321 };
        STYLEABLE_25 = new int[] { 2130969179 };
        STYLEABLE_26 = new int[] { 2130969029 };
        STYLEABLE_27 = new int[] { 2130968663 };
        STYLEABLE_28 = new int[] { 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817, 2130968818,
                2130968819, 2130968820 };
        STYLEABLE_29 = new int[] { 16843039, 2130968608, 2130968624, 2130968644, 2130968647, 2130968648, 2130968887, 2130969185 };
        STYLEABLE_30 = new int[] { 16842754, 16842994, 16843087 };
        // This array has 26 contiguous constants, 0 to 25, one for each element. Its values are
        // ascending but not consecutive, so an id cannot be computed from its index.
        STYLEABLE_31 = new int[] { 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397,
                2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405,
                2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969414,
                2130969415, 2130969416 };
        // This array has 16 elements. Positions 11, 13 and 15 have no constants, so INDEX_10 is
        // followed by INDEX_12, and then INDEX_14. The last element has no named index.
        STYLEABLE_32 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130968973, 2130968981, 2130969421, 2130969449 };
        STYLEABLE_33 = new int[] { 2130969447 };
        // This array has 63 elements, indexed 0 to 62. Positions 53 and 54 have no constants, so
        // INDEX_52 is followed directly by INDEX_55.
        STYLEABLE_34 = new int[] { 16842766, 16842906, 16843088, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
                2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968821, 2130968822,
                2130968823, 2130968824, 2130968825, 2130968826, 2130968892, 2130968893, 2130968894, 2130968895,
                2130968896, 2130968897, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908,
                2130968909, 2130968912, 2130968993, 2130968994, 2130968995, 2130968996, 2130969001, 2130969002,
                2130969003, 2130969004, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969261,
                2130969262, 2130969263, 2130969279, 2130969280, 2130969281, 2130969318, 2130969321, 2130969353,
                2130969354, 2130969355, 2130969356, 2130969357, 2130969375, 2130969376, 2130969377 };
        STYLEABLE_35 = new int[] { 16842804, 2130968898, 2130968899 };
    }
}
