/*
 * Holds lookup tables: int arrays named viewAttrs, sizeAttrs, widgetAttrs and attrSet1 to
 * attrSet129, plus int constants whose values are positions inside some of those arrays. Nothing
 * here computes anything or changes state after class initialization. A reader pairs an array with
 * the position constant named after it to pick one entry; for example attrSet10[attrSet10Index15]
 * yields 2130903793. The position constants are compile-time constants that javac copies into the
 * classes that read them, while resourceId is assigned in the static initializer and so is read
 * from this class at run time.
 */
package app.resources;

/**
 * Declares only static fields and one static initializer, so instances carry no state; the class
 * is final but keeps the implicit public no-argument constructor. The arrays and resourceId are
 * built once, in textual order, when the class is first initialized, which happens on the first
 * access to a member that is not a constant variable.
 */
public final class ResourceIds {
    /**
     * Every Index field is initialized from a literal, which makes it a constant variable. javac
     * inlines the value into each class that reads it, so changing a value here only reaches
     * callers once they are recompiled. Reading such a field never triggers initialization of this
     * class.
     */
    public static final int attrSet10Index15 = 15;
    /**
     * 37 is a position in attrSet16, which has 42 entries (positions 0 to 41), so attrSet16[37] is
     * 2130904019. The Index constants appear in mixed order; only their values matter, not where
     * they sit in the file.
     */
    public static final int attrSet16Index37 = 37;
    /**
     * Many constants share a value: this one, attrSet62Index0 and attrSet70Index0 are all 0, so a
     * value alone does not tell which array it belongs to. Used on the wrong array, a constant
     * quietly reads the wrong entry. attrSet10Index15 applied to attrSet16 gives attrSet16[15],
     * 2130903245, rather than attrSet10[15], 2130903793.
     */
    public static final int attrSet41Index0 = 0;
    public static final int attrSet62Index1 = 1;
    /**
     * attrSet70 has exactly two entries, so attrSet70Index0 and attrSet70Index1 cover every
     * position; position 2 on that array would throw ArrayIndexOutOfBoundsException.
     */
    public static final int attrSet70Index0 = 0;
    /**
     * attrSet102 has ten entries, and attrSet102Index0 through attrSet102Index9 name every
     * position; this one selects attrSet102[4], 2130903388.
     */
    public static final int attrSet102Index4 = 4;
    /**
     * Selects attrSet116[16], 2130904125. attrSet116 has no 2130904131 and no 2130904134, so from
     * position 22 onward an entry no longer equals 2130904109 plus its position. Position 22 holds
     * 2130904132, not 2130904131, so positions must be taken from these constants and not worked
     * out from values.
     */
    public static final int attrSet116Index16 = 16;
    /**
     * Selects attrSet119[24], 2130903403; attrSet119 has 74 entries, positions 0 to 73.
     */
    public static final int attrSet119Index24 = 24;
    /**
     * A position constant keeps its meaning only while its array keeps its order. If one entry
     * were inserted into attrSet10 before position 15, attrSet10Index16 would select the former
     * attrSet10[15] value, 2130903793, instead of today's 2130903794.
     */
    public static final int attrSet10Index16 = 16;
    public static final int attrSet16Index39 = 39;
    public static final int attrSet41Index1 = 1;
    public static final int attrSet62Index2 = 2;
    /**
     * With attrSet70Index0 this covers both entries of attrSet70: 2130904019 at 0 and 2130904027
     * at 1.
     */
    public static final int attrSet70Index1 = 1;
    public static final int attrSet102Index5 = 5;
    public static final int attrSet116Index17 = 17;
    public static final int attrSet119Index25 = 25;
    public static final int attrSet10Index17 = 17;
    public static final int attrSet16Index40 = 40;
    /**
     * attrSet41 has three entries (16843017, 16843264, 2130903573), and attrSet41Index0 to
     * attrSet41Index2 name each of them; this one selects 2130903573.
     */
    public static final int attrSet41Index2 = 2;
    public static final int attrSet62Index3 = 3;
    public static final int attrSet102Index6 = 6;
    public static final int attrSet116Index18 = 18;
    public static final int attrSet119Index26 = 26;
    public static final int attrSet10Index18 = 18;
    public static final int attrSet16Index41 = 41;
    /**
     * Selects attrSet102[7], 2130903392.
     */
    public static final int attrSet102Index7 = 7;
    public static final int attrSet116Index19 = 19;
    public static final int attrSet119Index27 = 27;
    public static final int attrSet10Index19 = 19;
    /**
     * attrSet63 has 11 entries, and this selects attrSet63[1], 2130903122. The same value sits at
     * other positions in other arrays (attrSet10[3], attrSet36[2], attrSet58[4]), which is why
     * each array gets its own set of position constants.
     */
    public static final int attrSet63Index1 = 1;
    /**
     * attrSet72 and attrSet73 differ only at position 0 (16843958 against 16842804). Both hold
     * 16844159 at 1 and 2130903766 at 2, so attrSet72Index1 and attrSet73Index1 select equal
     * values.
     */
    public static final int attrSet72Index0 = 0;
    public static final int attrSet102Index8 = 8;
    public static final int attrSet116Index20 = 20;
    public static final int attrSet119Index28 = 28;
    public static final int attrSet10Index20 = 20;
    public static final int attrSet63Index2 = 2;
    public static final int attrSet72Index1 = 1;
    public static final int attrSet102Index9 = 9;
    public static final int attrSet116Index21 = 21;
    public static final int attrSet119Index29 = 29;
    /**
     * attrSet6 has 27 entries, and attrSet6Index0 through attrSet6Index26 name every one of them;
     * the last, attrSet6Index26, selects 2130904319.
     */
    public static final int attrSet6Index0 = 0;
    public static final int attrSet10Index21 = 21;
    public static final int attrSet63Index3 = 3;
    public static final int attrSet72Index2 = 2;
    public static final int attrSet116Index22 = 22;
    public static final int attrSet119Index30 = 30;
    public static final int attrSet6Index1 = 1;
    /**
     * 23 is the last position of the 24-entry attrSet10, so this selects 2130904031; a value of 24
     * would fall outside the array.
     */
    public static final int attrSet10Index23 = 23;
    /**
     * attrSet19 has two entries, 2130903270 and 2130903273, named by attrSet19Index0 and
     * attrSet19Index1.
     */
    public static final int attrSet19Index0 = 0;
    public static final int attrSet63Index4 = 4;
    public static final int attrSet116Index23 = 23;
    public static final int attrSet119Index31 = 31;
    public static final int attrSet6Index2 = 2;
    public static final int attrSet19Index1 = 1;
    public static final int attrSet63Index5 = 5;
    public static final int attrSet73Index0 = 0;
    /**
     * Selects attrSet104[2], 16843840. attrSet104 and attrSet10 match at positions 0 to 4
     * (16843039, 16843040, 16843840, 2130903122, 2130903147), so attrSet104Index2 to
     * attrSet104Index4 select the same values as attrSet10Index2 to attrSet10Index4. From position
     * 5 they differ: attrSet104[5] is 2130903383 and attrSet10[5] is 2130903148.
     */
    public static final int attrSet104Index2 = 2;
    public static final int attrSet116Index24 = 24;
    public static final int attrSet119Index32 = 32;
    public static final int attrSet6Index3 = 3;
    public static final int attrSet63Index7 = 7;
    public static final int attrSet73Index1 = 1;
    public static final int attrSet104Index3 = 3;
    public static final int attrSet116Index25 = 25;
    public static final int attrSet119Index33 = 33;
    public static final int attrSet6Index4 = 4;
    /**
     * attrSet20 has three entries, 2130903271, 2130903823 and 2130904017, which attrSet20Index0 to
     * attrSet20Index2 name in that order.
     */
    public static final int attrSet20Index0 = 0;
    public static final int attrSet63Index8 = 8;
    public static final int attrSet73Index2 = 2;
    public static final int attrSet104Index4 = 4;
    public static final int attrSet116Index26 = 26;
    public static final int attrSet119Index34 = 34;
    public static final int attrSet6Index5 = 5;
    /**
     * attrSet13 has 13 entries, and position 3 holds 2130903205, just after 2130903204 at position
     * 2.
     */
    public static final int attrSet13Index3 = 3;
    public static final int attrSet20Index1 = 1;
    public static final int attrSet63Index9 = 9;
    public static final int attrSet104Index5 = 5;
    public static final int attrSet119Index35 = 35;
    public static final int attrSet6Index6 = 6;
    public static final int attrSet20Index2 = 2;
    public static final int attrSet63Index10 = 10;
    public static final int attrSet104Index6 = 6;
    /**
     * attrSet117 has 16 entries, and this selects position 0, 16842901; this file declares
     * attrSet117 position constants for 0 to 10, 12 and 14.
     */
    public static final int attrSet117Index0 = 0;
    public static final int attrSet119Index36 = 36;
    public static final int attrSet6Index7 = 7;
    /**
     * attrSet14 holds 11 consecutive values, 2130903212 to 2130903222, so attrSet14[i] equals
     * 2130903212 + i for i from 0 to 10; this constant selects 2130903212.
     */
    public static final int attrSet14Index0 = 0;
    public static final int attrSet75Index0 = 0;
    public static final int attrSet117Index1 = 1;
    public static final int attrSet119Index37 = 37;
    public static final int attrSet6Index8 = 8;
    public static final int attrSet64Index0 = 0;
    public static final int attrSet75Index1 = 1;
    public static final int attrSet117Index2 = 2;
    public static final int attrSet119Index38 = 38;
    public static final int attrSet6Index9 = 9;
    public static final int attrSet64Index1 = 1;
    public static final int attrSet75Index2 = 2;
    public static final int attrSet117Index3 = 3;
    public static final int attrSet119Index39 = 39;
    public static final int attrSet6Index10 = 10;
    /**
     * Selects attrSet16[0], 16842804. The same value is also position 0 of attrSet3, attrSet4,
     * attrSet73, attrSet100, attrSet101, attrSet120 and attrSet122.
     */
    public static final int attrSet16Index0 = 0;
    public static final int attrSet64Index2 = 2;
    public static final int attrSet75Index3 = 3;
    public static final int attrSet107Index0 = 0;
    public static final int attrSet117Index4 = 4;
    public static final int attrSet119Index40 = 40;
    public static final int attrSet6Index11 = 11;
    public static final int attrSet16Index1 = 1;
    public static final int attrSet64Index3 = 3;
    public static final int attrSet75Index4 = 4;
    public static final int attrSet107Index1 = 1;
    public static final int attrSet117Index5 = 5;
    public static final int attrSet119Index41 = 41;
    public static final int attrSet6Index12 = 12;
    public static final int attrSet16Index3 = 3;
    public static final int attrSet64Index4 = 4;
    public static final int attrSet107Index2 = 2;
    public static final int attrSet117Index6 = 6;
    public static final int attrSet119Index42 = 42;
    public static final int attrSet6Index13 = 13;
    public static final int attrSet16Index4 = 4;
    public static final int attrSet64Index5 = 5;
    public static final int attrSet107Index3 = 3;
    public static final int attrSet117Index7 = 7;
    public static final int attrSet119Index43 = 43;
    public static final int attrSet6Index14 = 14;
    public static final int attrSet16Index5 = 5;
    public static final int attrSet64Index6 = 6;
    public static final int attrSet107Index4 = 4;
    public static final int attrSet117Index8 = 8;
    public static final int attrSet119Index44 = 44;
    public static final int attrSet6Index15 = 15;
    public static final int attrSet16Index6 = 6;
    public static final int attrSet64Index7 = 7;
    public static final int attrSet107Index5 = 5;
    public static final int attrSet117Index9 = 9;
    public static final int attrSet119Index45 = 45;
    public static final int attrSet6Index16 = 16;
    public static final int attrSet16Index7 = 7;
    /**
     * attrSet60 has seven entries, and attrSet60Index0 through attrSet60Index6 name each of them;
     * position 0 holds 16843296.
     */
    public static final int attrSet60Index0 = 0;
    public static final int attrSet64Index8 = 8;
    public static final int attrSet107Index6 = 6;
    public static final int attrSet117Index10 = 10;
    public static final int attrSet119Index46 = 46;
    public static final int attrSet6Index17 = 17;
    public static final int attrSet16Index8 = 8;
    public static final int attrSet60Index1 = 1;
    public static final int attrSet64Index9 = 9;
    public static final int attrSet107Index7 = 7;
    public static final int attrSet117Index12 = 12;
    public static final int attrSet119Index47 = 47;
    public static final int attrSet6Index18 = 18;
    public static final int attrSet16Index9 = 9;
    public static final int attrSet60Index2 = 2;
    public static final int attrSet107Index8 = 8;
    public static final int attrSet117Index14 = 14;
    public static final int attrSet119Index48 = 48;
    public static final int attrSet6Index19 = 19;
    public static final int attrSet16Index10 = 10;
    public static final int attrSet60Index3 = 3;
    /**
     * attrSet65 has 13 entries, and this file declares constants for positions 0 to 7, 11 and 12;
     * this one selects 16843237.
     */
    public static final int attrSet65Index0 = 0;
    public static final int attrSet107Index9 = 9;
    public static final int attrSet119Index49 = 49;
    public static final int attrSet6Index20 = 20;
    public static final int attrSet16Index11 = 11;
    public static final int attrSet60Index4 = 4;
    public static final int attrSet65Index1 = 1;
    /**
     * attrSet118 holds the single value 2130904192, so 0 is its only valid position.
     */
    public static final int attrSet118Index0 = 0;
    public static final int attrSet119Index50 = 50;
    public static final int attrSet6Index21 = 21;
    public static final int attrSet16Index12 = 12;
    public static final int attrSet60Index5 = 5;
    public static final int attrSet65Index2 = 2;
    public static final int attrSet119Index51 = 51;
    public static final int attrSet6Index22 = 22;
    public static final int attrSet16Index13 = 13;
    /**
     * attrSet35 is {2130903145, 2130903146}, and attrSet37 holds only 2130903145, so
     * attrSet35Index0 on attrSet35 and attrSet37Index0 on attrSet37 give the same value from
     * different arrays.
     */
    public static final int attrSet35Index0 = 0;
    public static final int attrSet60Index6 = 6;
    public static final int attrSet65Index3 = 3;
    /**
     * Selects attrSet119[0], 16842766. attrSet119 is the table with the most position constants
     * here, running from position 0 up to 73.
     */
    public static final int attrSet119Index0 = 0;
    public static final int attrSet119Index52 = 52;
    public static final int attrSet6Index23 = 23;
    public static final int attrSet16Index14 = 14;
    public static final int attrSet35Index1 = 1;
    public static final int attrSet65Index4 = 4;
    public static final int attrSet119Index1 = 1;
    public static final int attrSet119Index53 = 53;
    public static final int attrSet6Index24 = 24;
    public static final int attrSet16Index15 = 15;
    public static final int attrSet61Index0 = 0;
    public static final int attrSet65Index5 = 5;
    public static final int attrSet119Index2 = 2;
    public static final int attrSet119Index54 = 54;
    public static final int attrSet6Index25 = 25;
    public static final int attrSet16Index16 = 16;
    /**
     * attrSet36 has 17 entries, and this file declares constants for positions 0 to 12, 15 and 16;
     * this one selects 16842766.
     */
    public static final int attrSet36Index0 = 0;
    public static final int attrSet61Index1 = 1;
    public static final int attrSet65Index6 = 6;
    public static final int attrSet119Index3 = 3;
    public static final int attrSet119Index55 = 55;
    public static final int attrSet6Index26 = 26;
    public static final int attrSet16Index17 = 17;
    public static final int attrSet36Index1 = 1;
    public static final int attrSet61Index2 = 2;
    public static final int attrSet65Index7 = 7;
    public static final int attrSet119Index4 = 4;
    public static final int attrSet119Index56 = 56;
    public static final int attrSet16Index18 = 18;
    public static final int attrSet36Index2 = 2;
    public static final int attrSet61Index3 = 3;
    /**
     * Selects attrSet65[11], 2130904088; attrSet65Index12 selects the next and last entry,
     * 2130904089.
     */
    public static final int attrSet65Index11 = 11;
    /**
     * attrSet114 holds the single value 2130904315. The same value is also the last entry of
     * attrSet66 (position 10) and of attrSet69 (position 1).
     */
    public static final int attrSet114Index0 = 0;
    public static final int attrSet119Index5 = 5;
    public static final int attrSet119Index57 = 57;
    public static final int attrSet16Index19 = 19;
    public static final int attrSet36Index3 = 3;
    public static final int attrSet61Index4 = 4;
    public static final int attrSet65Index12 = 12;
    public static final int attrSet119Index6 = 6;
    public static final int attrSet119Index58 = 58;
    public static final int attrSet16Index20 = 20;
    public static final int attrSet36Index4 = 4;
    public static final int attrSet61Index5 = 5;
    public static final int attrSet119Index7 = 7;
    public static final int attrSet119Index59 = 59;
    public static final int attrSet16Index21 = 21;
    public static final int attrSet36Index5 = 5;
    public static final int attrSet61Index6 = 6;
    /**
     * attrSet66 has 11 entries, and this file declares constants for positions 0 to 4 and 6 to 10;
     * this one selects 16843015.
     */
    public static final int attrSet66Index0 = 0;
    public static final int attrSet116Index0 = 0;
    public static final int attrSet119Index8 = 8;
    public static final int attrSet119Index60 = 60;
    /**
     * Named after widgetAttrs rather than a numbered set: widgetAttrs has nine entries, and
     * widgetAttrsIndex0 through widgetAttrsIndex8 cover every position; this one selects 16842964.
     */
    public static final int widgetAttrsIndex0 = 0;
    public static final int attrSet10Index0 = 0;
    public static final int attrSet16Index22 = 22;
    public static final int attrSet36Index6 = 6;
    public static final int attrSet61Index7 = 7;
    public static final int attrSet66Index1 = 1;
    /**
     * attrSet94 holds only 2130903823, which is also attrSet20[1].
     */
    public static final int attrSet94Index0 = 0;
    public static final int attrSet116Index1 = 1;
    public static final int attrSet119Index9 = 9;
    public static final int attrSet119Index61 = 61;
    public static final int widgetAttrsIndex1 = 1;
    public static final int attrSet10Index1 = 1;
    public static final int attrSet16Index23 = 23;
    public static final int attrSet36Index7 = 7;
    public static final int attrSet61Index8 = 8;
    public static final int attrSet66Index2 = 2;
    public static final int attrSet116Index2 = 2;
    public static final int attrSet119Index10 = 10;
    /**
     * Selects attrSet119[64], 2130904069, just after the adjacent pair 2130904019 and 2130904027
     * at positions 62 and 63.
     */
    public static final int attrSet119Index64 = 64;
    public static final int widgetAttrsIndex2 = 2;
    public static final int attrSet10Index2 = 2;
    public static final int attrSet16Index24 = 24;
    public static final int attrSet36Index8 = 8;
    public static final int attrSet61Index9 = 9;
    public static final int attrSet66Index3 = 3;
    public static final int attrSet116Index3 = 3;
    public static final int attrSet119Index11 = 11;
    public static final int attrSet119Index65 = 65;
    /**
     * Selects widgetAttrs[3], 2130903464, the first entry of that array above 2130903000.
     */
    public static final int widgetAttrsIndex3 = 3;
    public static final int attrSet10Index3 = 3;
    public static final int attrSet16Index25 = 25;
    public static final int attrSet36Index9 = 9;
    public static final int attrSet61Index10 = 10;
    public static final int attrSet66Index4 = 4;
    public static final int attrSet116Index4 = 4;
    public static final int attrSet119Index12 = 12;
    public static final int attrSet119Index66 = 66;
    public static final int widgetAttrsIndex4 = 4;
    public static final int attrSet10Index4 = 4;
    public static final int attrSet16Index26 = 26;
    public static final int attrSet36Index10 = 10;
    public static final int attrSet61Index11 = 11;
    public static final int attrSet66Index6 = 6;
    /**
     * attrSet97 has 12 entries, and this selects position 0, 16842948.
     */
    public static final int attrSet97Index0 = 0;
    public static final int attrSet116Index5 = 5;
    public static final int attrSet119Index13 = 13;
    public static final int attrSet119Index67 = 67;
    public static final int widgetAttrsIndex5 = 5;
    public static final int attrSet10Index5 = 5;
    public static final int attrSet16Index27 = 27;
    public static final int attrSet36Index11 = 11;
    public static final int attrSet61Index12 = 12;
    public static final int attrSet66Index7 = 7;
    public static final int attrSet116Index6 = 6;
    public static final int attrSet119Index14 = 14;
    public static final int attrSet119Index68 = 68;
    public static final int widgetAttrsIndex6 = 6;
    public static final int attrSet10Index6 = 6;
    public static final int attrSet16Index28 = 28;
    public static final int attrSet36Index12 = 12;
    public static final int attrSet61Index13 = 13;
    public static final int attrSet66Index8 = 8;
    public static final int attrSet116Index7 = 7;
    public static final int attrSet119Index15 = 15;
    public static final int attrSet119Index69 = 69;
    public static final int widgetAttrsIndex7 = 7;
    public static final int attrSet10Index7 = 7;
    public static final int attrSet16Index29 = 29;
    /**
     * Selects attrSet36[15], 2130904037; attrSet36Index16 selects the last entry, 2130904313.
     */
    public static final int attrSet36Index15 = 15;
    public static final int attrSet61Index14 = 14;
    public static final int attrSet66Index9 = 9;
    /**
     * attrSet99 holds only 2130903152, so 0 is its only valid position.
     */
    public static final int attrSet99Index0 = 0;
    public static final int attrSet116Index8 = 8;
    public static final int attrSet119Index16 = 16;
    public static final int attrSet119Index70 = 70;
    public static final int widgetAttrsIndex8 = 8;
    public static final int attrSet10Index8 = 8;
    public static final int attrSet16Index30 = 30;
    public static final int attrSet36Index16 = 16;
    public static final int attrSet61Index15 = 15;
    public static final int attrSet66Index10 = 10;
    public static final int attrSet116Index9 = 9;
    public static final int attrSet119Index17 = 17;
    public static final int attrSet119Index71 = 71;
    public static final int attrSet10Index9 = 9;
    public static final int attrSet16Index31 = 31;
    public static final int attrSet61Index16 = 16;
    public static final int attrSet116Index10 = 10;
    public static final int attrSet119Index18 = 18;
    public static final int attrSet119Index72 = 72;
    public static final int attrSet10Index10 = 10;
    public static final int attrSet16Index32 = 32;
    /**
     * attrSet37 holds only 2130903145.
     */
    public static final int attrSet37Index0 = 0;
    public static final int attrSet61Index19 = 19;
    public static final int attrSet116Index11 = 11;
    public static final int attrSet119Index19 = 19;
    public static final int attrSet119Index73 = 73;
    /**
     * sizeAttrs holds three consecutive values, 2130903757 to 2130903759, so sizeAttrs[i] equals
     * 2130903757 + i, and sizeAttrsIndex0 to sizeAttrsIndex2 name all three.
     */
    public static final int sizeAttrsIndex0 = 0;
    public static final int attrSet10Index11 = 11;
    public static final int attrSet16Index33 = 33;
    public static final int attrSet61Index20 = 20;
    public static final int attrSet102Index0 = 0;
    public static final int attrSet116Index12 = 12;
    public static final int attrSet119Index20 = 20;
    public static final int sizeAttrsIndex1 = 1;
    public static final int attrSet10Index12 = 12;
    public static final int attrSet16Index34 = 34;
    public static final int attrSet61Index21 = 21;
    /**
     * attrSet69 is {2130903195, 2130904315}, and attrSet69Index0 and attrSet69Index1 cover both
     * entries.
     */
    public static final int attrSet69Index0 = 0;
    public static final int attrSet102Index1 = 1;
    public static final int attrSet116Index13 = 13;
    public static final int attrSet119Index21 = 21;
    /**
     * attrSet120 has three entries (16842804, 2130903478, 2130903479), and attrSet120Index0 to
     * attrSet120Index2 name them in that order.
     */
    public static final int attrSet120Index0 = 0;
    public static final int sizeAttrsIndex2 = 2;
    public static final int attrSet10Index13 = 13;
    public static final int attrSet16Index35 = 35;
    public static final int attrSet69Index1 = 1;
    public static final int attrSet102Index2 = 2;
    public static final int attrSet116Index14 = 14;
    public static final int attrSet119Index22 = 22;
    public static final int attrSet120Index1 = 1;
    public static final int attrSet10Index14 = 14;
    public static final int attrSet16Index36 = 36;
    public static final int attrSet62Index0 = 0;
    public static final int attrSet102Index3 = 3;
    public static final int attrSet116Index15 = 15;
    public static final int attrSet119Index23 = 23;
    public static final int attrSet120Index2 = 2;
    /**
     * viewAttrs has 29 entries in ascending order. final fixes only the reference, so every reader
     * shares this one array object, and a write to an element is seen by all of them; the same
     * holds for each array below.
     */
    public static final int[] viewAttrs = {2130903113, 2130903120, 2130903121, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370,
            2130903371, 2130903412, 2130903431, 2130903432, 2130903464, 2130903584, 2130903592, 2130903598,
            2130903599, 2130903603, 2130903622, 2130903645, 2130903785, 2130903918, 2130903968, 2130903975,
            2130903976, 2130904096, 2130904100, 2130904236, 2130904250};
    /**
     * A one-entry table; 16842931 is also position 0 of attrSet30, attrSet55 and attrSet88, but
     * each of these is a separate array object.
     */
    public static final int[] themeAttrs = {16842931};
    /**
     * A one-entry table; 16843071 also appears in attrSet13, attrSet25, attrSet26, attrSet28,
     * attrSet119 and attrSet122.
     */
    public static final int[] keyAttrs = {16843071};
    /**
     * A zero-length table: loops over it run zero times and any index throws. emptyAttrs is a
     * different zero-length array, so noAttrs == emptyAttrs is false, while Arrays.equals(noAttrs,
     * emptyAttrs) is true.
     */
    public static final int[] noAttrs = new int[0];
    /**
     * All six values also occur in viewAttrs: 2130903113 and 2130903120 at viewAttrs positions 0
     * and 1, and 2130904250 as the last entry of both arrays.
     */
    public static final int[] compatAttrs = {2130903113, 2130903120, 2130903281, 2130903584, 2130904100, 2130904250};
    public static final int[] styleAttrs = {2130903491, 2130903629};
    /**
     * Eight entries. The leading 16842994 is also in attrSet115 and attrSet129.
     */
    public static final int[] dialogAttrs = {16842994, 2130903188, 2130903191, 2130903773, 2130903774, 2130903914, 2130904040, 2130904048};
    /**
     * Holds the same six values in the same order as attrSet110, yet the two are distinct objects:
     * Arrays.equals on them is true, ==  is false, and a write to one leaves the other unchanged.
     */
    public static final int[] colorAttrs = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 here at position 1 is also textAttrs[0] and the only entry of attrSet111.
     */
    public static final int[] menuAttrs = {16842960, 16843161};
    public static final int[] textAttrs = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine entries: three values below 2130903000 followed by six larger ones, all in ascending
     * order.
     */
    public static final int[] widgetAttrs = {16842964, 16843919, 16844096, 2130903464, 2130903492, 2130903762, 2130903763, 2130903764,
            2130904086};
    public static final int[] layoutAttrs = {2130904077, 2130904078, 2130904082, 2130904083};
    /**
     * The three values are consecutive, so position and value offset line up, as described for
     * sizeAttrsIndex0.
     */
    public static final int[] sizeAttrs = {2130903757, 2130903758, 2130903759};
    public static final int[] emptyAttrs = new int[0];
    /**
     * From here the tables are numbered attrSet1 to attrSet129. Only some of them have position
     * constants above, and those constants carry the table number in their names.
     */
    public static final int[] attrSet1 = {16843033, 2130904066, 2130904233, 2130904234};
    public static final int[] attrSet2 = {16843074, 2130904227, 2130904228, 2130904229};
    public static final int[] attrSet3 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * attrSet4 has 22 entries and begins with 16842804, like attrSet3.
     */
    public static final int[] attrSet4 = {16842804, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903444, 2130903445,
            2130903446, 2130903447, 2130903449, 2130903450, 2130903451, 2130903452, 2130903468, 2130903524,
            2130903560, 2130903569, 2130903673, 2130903766, 2130904142, 2130904197};
    /**
     * The largest table here. Adjacent values are not always consecutive (2130903054 is followed
     * by 2130903056), so positions in it cannot be derived from value differences.
     */
    public static final int[] attrSet5 = {16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
            2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
            2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
            2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
            2130903073, 2130903074, 2130903079, 2130903081, 2130903082, 2130903083, 2130903084, 2130903104,
            2130903161, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903193, 2130903194,
            2130903228, 2130903239, 2130903294, 2130903295, 2130903296, 2130903298, 2130903299, 2130903300,
            2130903301, 2130903326, 2130903328, 2130903350, 2130903381, 2130903428, 2130903429, 2130903430,
            2130903434, 2130903439, 2130903457, 2130903458, 2130903461, 2130903462, 2130903463, 2130903598,
            2130903616, 2130903769, 2130903770, 2130903771, 2130903772, 2130903775, 2130903776, 2130903777,
            2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903945, 2130903946,
            2130903947, 2130903967, 2130903969, 2130903983, 2130903985, 2130903986, 2130903987, 2130904012,
            2130904013, 2130904014, 2130904015, 2130904058, 2130904059, 2130904107, 2130904165, 2130904167,
            2130904168, 2130904169, 2130904171, 2130904172, 2130904173, 2130904174, 2130904185, 2130904186,
            2130904253, 2130904254, 2130904256, 2130904257, 2130904320, 2130904334, 2130904335, 2130904336,
            2130904337, 2130904338, 2130904339, 2130904340, 2130904341, 2130904342, 2130904343};
    /**
     * attrSet6 has 27 entries, all above 2130903000, so no positions are taken up by the smaller
     * values seen at the start of other tables.
     */
    public static final int[] attrSet6 = {2130903102, 2130903114, 2130903124, 2130903125, 2130903126, 2130903127, 2130903128, 2130903130,
            2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138,
            2130903139, 2130903140, 2130903600, 2130903601, 2130903672, 2130903845, 2130903849, 2130903924,
            2130903926, 2130904318, 2130904319};
    public static final int[] attrSet7 = {16843065, 2130903589, 2130903623, 2130903628, 2130903858, 2130904032, 2130904034, 2130904265,
            2130904268, 2130904275};
    public static final int[] attrSet8 = {2130903080, 2130903122, 2130903464, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514,
            2130903515, 2130903516, 2130903593, 2130903854, 2130903917, 2130903937, 2130903939, 2130903940,
            2130903997};
    public static final int[] attrSet9 = {16843072, 2130903356, 2130903639, 2130904019, 2130904027};
    /**
     * attrSet10 has 24 entries in ascending order. Positions 21 and 22 hold the pair 2130904019,
     * 2130904027, the same pair that attrSet70 holds at positions 0 and 1.
     */
    public static final int[] attrSet10 = {16843039, 16843040, 16843840, 2130903122, 2130903147, 2130903148, 2130903149, 2130903150,
            2130903151, 2130903153, 2130903154, 2130903155, 2130903156, 2130903576, 2130903792, 2130903793,
            2130903794, 2130903937, 2130903939, 2130903940, 2130903944, 2130904019, 2130904027, 2130904031};
    /**
     * A one-entry table with 2130903085 at position 0.
     */
    public static final int[] attrSet11 = {2130903085};
    public static final int[] attrSet12 = {2130903982, 2130904030};
    public static final int[] attrSet13 = {16843071, 16843072, 2130903204, 2130903205, 2130903206, 2130903208, 2130903209, 2130903210,
            2130903372, 2130903373, 2130903375, 2130903376, 2130903378};
    public static final int[] attrSet14 = {2130903212, 2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219,
            2130903220, 2130903221, 2130903222};
    public static final int[] attrSet15 = {16843016, 2130903225, 2130903226, 2130903227};
    /**
     * attrSet16 has 42 entries: positions 0 to 6 hold values below 2130903000, and positions 7 to
     * 41 hold the larger ones, ending with 2130904202.
     */
    public static final int[] attrSet16 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903231, 2130903232,
            2130903236, 2130903237, 2130903240, 2130903241, 2130903242, 2130903244, 2130903245, 2130903246,
            2130903247, 2130903248, 2130903249, 2130903250, 2130903255, 2130903256, 2130903257, 2130903259,
            2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903480,
            2130903590, 2130903604, 2130903608, 2130903999, 2130904019, 2130904027, 2130904037, 2130904187,
            2130904202};
    public static final int[] attrSet17 = {2130903230, 2130903251, 2130903252, 2130903253, 2130904016, 2130904049, 2130904050};
    public static final int[] attrSet18 = {2130903624, 2130903626, 2130903627};
    public static final int[] attrSet19 = {2130903270, 2130903273};
    public static final int[] attrSet20 = {2130903271, 2130903823, 2130904017};
    public static final int[] attrSet21 = {2130903285, 2130903286, 2130903287, 2130903379, 2130903494, 2130903495, 2130903496, 2130903497,
            2130903498, 2130903499, 2130903500, 2130903501, 2130903509, 2130903571, 2130903848, 2130904006,
            2130904008, 2130904087, 2130904236, 2130904238, 2130904239, 2130904246, 2130904249, 2130904252};
    public static final int[] attrSet22 = {2130903687, 2130903688};
    public static final int[] attrSet23 = {16843173, 16843551, 16844359, 2130903086, 2130903668};
    public static final int[] attrSet24 = {16843015, 2130903185, 2130903195, 2130903196};
    /**
     * attrSet25 and attrSet28 agree up to position 12 and then differ: attrSet25[13] is 16843551,
     * while attrSet28[13] is 16843189. A position taken from one of them cannot be reused on the
     * other.
     */
    public static final int[] attrSet25 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903090, 2130903093,
            2130903142, 2130903143, 2130903144, 2130903224, 2130903361, 2130903362, 2130903443, 2130903540,
            2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
            2130903549, 2130903550, 2130903551, 2130903552, 2130903554, 2130903555, 2130903556, 2130903557,
            2130903558, 2130903578, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694,
            2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702,
            2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710,
            2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718,
            2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726,
            2130903727, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734,
            2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743,
            2130903744, 2130903748, 2130903761, 2130903908, 2130903909, 2130903953, 2130903960, 2130903965,
            2130903977, 2130903978, 2130903979, 2130904278, 2130904280, 2130904282, 2130904325};
    /**
     * Shares long runs of values with attrSet25 and attrSet28, but places them at other positions
     * because of extra entries such as 16842965 to 16842969 near its start.
     */
    public static final int[] attrSet26 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903142, 2130903143, 2130903144,
            2130903224, 2130903263, 2130903264, 2130903265, 2130903266, 2130903267, 2130903358, 2130903361,
            2130903362, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546,
            2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903554, 2130903555,
            2130903556, 2130903557, 2130903558, 2130903578, 2130903680, 2130903689, 2130903690, 2130903691,
            2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699,
            2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
            2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715,
            2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723,
            2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730, 2130903731,
            2130903732, 2130903733, 2130903734, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740,
            2130903741, 2130903742, 2130903743, 2130903744, 2130903748, 2130903756, 2130903761};
    public static final int[] attrSet27 = {2130903364, 2130903964};
    /**
     * Holds 16843189 and 16843190, which attrSet25 lacks, and skips 2130903707, which attrSet25
     * has, so the two tables diverge in both directions.
     */
    public static final int[] attrSet28 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130903090, 2130903093, 2130903142, 2130903143, 2130903144, 2130903224, 2130903357, 2130903361,
            2130903362, 2130903427, 2130903443, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544,
            2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552,
            2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903578, 2130903689, 2130903690,
            2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698,
            2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706,
            2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715,
            2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723,
            2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903731, 2130903732,
            2130903733, 2130903734, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741,
            2130903742, 2130903743, 2130903744, 2130903748, 2130903761, 2130903908, 2130903909, 2130903953,
            2130903960, 2130903965, 2130903979, 2130904280, 2130904282};
    public static final int[] attrSet29 = {2130903667, 2130904085};
    public static final int[] attrSet30 = {16842931, 2130903683, 2130903684, 2130903686, 2130903735, 2130903746, 2130903747};
    public static final int[] attrSet31 = {2130903101, 2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411, 2130903413,
            2130903414, 2130903415, 2130903856};
    public static final int[] attrSet32 = {2130903099, 2130903100, 2130903141, 2130903293, 2130903448, 2130903575, 2130904057, 2130904208};
    public static final int[] attrSet33 = {2130903464};
    public static final int[] attrSet34 = {2130903284, 2130903464, 2130903502, 2130903503, 2130903590, 2130904037, 2130904041};
    public static final int[] attrSet35 = {2130903145, 2130903146};
    /**
     * attrSet36 has 17 entries; positions 13 and 14 hold the pair 2130904019, 2130904027.
     */
    public static final int[] attrSet36 = {16842766, 2130903122, 2130903123, 2130903160, 2130903464, 2130903480, 2130903517, 2130903518,
            2130903590, 2130903602, 2130903847, 2130903974, 2130903999, 2130904019, 2130904027, 2130904037,
            2130904313};
    public static final int[] attrSet37 = {2130903145};
    public static final int[] attrSet38 = {2130903656, 2130903767};
    public static final int[] attrSet39 = {2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567};
    public static final int[] attrSet40 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903559, 2130903568, 2130903569, 2130903570,
            2130904287};
    public static final int[] attrSet41 = {16843017, 16843264, 2130903573};
    public static final int[] attrSet42 = {16842755, 16842960, 16842961};
    public static final int[] attrSet43 = {16842755, 16842961};
    public static final int[] attrSet44 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] attrSet45 = {16843173, 16844052};
    public static final int[] attrSet46 = {2130903088, 2130903157, 2130903179, 2130903380, 2130903401, 2130903617, 2130903618, 2130903619,
            2130903620, 2130903935, 2130904001, 2130904002, 2130904003, 2130904327};
    public static final int[] attrSet47 = {2130903792, 2130903793, 2130903794, 2130903937, 2130903939, 2130903940, 2130903942, 2130903944};
    public static final int[] attrSet48 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903405, 2130903574, 2130903908, 2130903910, 2130904278, 2130904280,
            2130904282};
    public static final int[] attrSet49 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130903405, 2130903574, 2130903908, 2130903910, 2130904280, 2130904282, 2130904329,
            2130904330, 2130904331, 2130904332, 2130904333};
    public static final int[] attrSet50 = {2130903405, 2130903443, 2130903574, 2130903665, 2130903910, 2130903953, 2130903955, 2130903956,
            2130903957, 2130903958, 2130904051, 2130904280};
    public static final int[] attrSet51 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130903405, 2130903574, 2130903908, 2130903910, 2130904280, 2130904282, 2130904328,
            2130904329, 2130904330, 2130904331, 2130904332};
    public static final int[] attrSet52 = {2130903574, 2130903910, 2130903911, 2130903912, 2130903927, 2130903929, 2130903930, 2130904284,
            2130904285, 2130904286, 2130904322, 2130904323, 2130904324};
    public static final int[] attrSet53 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130903142, 2130903143, 2130903144, 2130903224, 2130903361, 2130903362, 2130903578, 2130903689,
            2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697,
            2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705,
            2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713,
            2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721,
            2130903722, 2130903724, 2130903725, 2130903726, 2130903727, 2130903728, 2130903729, 2130903730,
            2130903731, 2130903732, 2130903733, 2130903734, 2130903736, 2130903737, 2130903738, 2130903739,
            2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903748, 2130903761, 2130903846,
            2130903851, 2130903857, 2130903861};
    public static final int[] attrSet54 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903432, 2130903437, 2130903852, 2130904035};
    public static final int[] attrSet55 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrSet56 = {2130903621, 2130903625, 2130904274};
    public static final int[] attrSet57 = {16843436, 16843437};
    public static final int[] attrSet58 = {2130903115, 2130903116, 2130903117, 2130903118, 2130903122};
    public static final int[] attrSet59 = {2130903795, 2130903796, 2130903797, 2130903798, 2130903799, 2130903800};
    public static final int[] attrSet60 = {16843296, 16843916, 2130903456, 2130904044, 2130904045, 2130904046, 2130904047};
    /**
     * attrSet61 has 22 entries; the last, position 21, is 2130904251, selected by
     * attrSet61Index21.
     */
    public static final int[] attrSet61 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903122, 2130903123, 2130903389,
            2130903464, 2130903603, 2130903605, 2130903606, 2130903607, 2130903609, 2130903610, 2130903999,
            2130904019, 2130904027, 2130904088, 2130904089, 2130904251};
    public static final int[] attrSet62 = {16842766, 2130903229, 2130904016, 2130904050};
    public static final int[] attrSet63 = {16843277, 2130903122, 2130903416, 2130903417, 2130903418, 2130903419, 2130903923, 2130903984,
            2130904344, 2130904345, 2130904346};
    public static final int[] attrSet64 = {16843191, 16843192, 16843193, 16843194, 2130903637, 2130903649, 2130903650, 2130903657,
            2130903658, 2130903663};
    /**
     * attrSet65 has 13 entries; positions 11 and 12 (2130904088, 2130904089) are its last two.
     */
    public static final int[] attrSet65 = {16843237, 2130903207, 2130903231, 2130903233, 2130903234, 2130903235, 2130903236, 2130903999,
            2130904019, 2130904027, 2130904079, 2130904088, 2130904089};
    public static final int[] attrSet66 = {16843015, 2130903185, 2130903187, 2130903189, 2130903190, 2130903195, 2130903223, 2130903238,
            2130903481, 2130903488, 2130904315};
    public static final int[] attrSet67 = {2130904080, 2130904081};
    public static final int[] attrSet68 = {2130903433, 2130903435, 2130903436, 2130903438, 2130903674};
    public static final int[] attrSet69 = {2130903195, 2130904315};
    /**
     * This pair of values also appears as adjacent entries in other tables, for example attrSet10
     * at 21 and 22, attrSet16 at 37 and 38, and attrSet119 at 62 and 63.
     */
    public static final int[] attrSet70 = {2130904019, 2130904027};
    public static final int[] attrSet71 = {2130904212, 2130904213, 2130904214, 2130904215, 2130904269, 2130904270, 2130904271};
    public static final int[] attrSet72 = {16843958, 16844159, 2130903766};
    public static final int[] attrSet73 = {16842804, 16844159, 2130903766};
    public static final int[] attrSet74 = {2130903122, 2130903272, 2130903666};
    public static final int[] attrSet75 = {2130903786, 2130903788, 2130903917, 2130904097, 2130904237};
    public static final int[] attrSet76 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrSet77 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903087, 2130903365,
            2130903609, 2130903610, 2130903925, 2130904033, 2130904259};
    public static final int[] attrSet78 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903973, 2130904090};
    public static final int[] attrSet79 = {2130903862, 2130903863, 2130903864, 2130903865, 2130903866, 2130903867};
    public static final int[] attrSet80 = {2130903090, 2130903093, 2130903443, 2130903907, 2130903909, 2130903953, 2130903977, 2130903978,
            2130903979, 2130904280};
    public static final int[] attrSet81 = {2130903928, 2130903931};
    public static final int[] attrSet82 = {2130903096, 2130903402, 2130903680, 2130903868, 2130903908, 2130904038};
    public static final int[] attrSet83 = {2130903420, 2130903681};
    public static final int[] attrSet84 = {2130904139, 2130904140, 2130904141};
    public static final int[] attrSet85 = {16843093, 16843097, 16843173, 2130903791, 2130904019};
    public static final int[] attrSet86 = {2130903078, 2130903122, 2130903464, 2130903635, 2130903636, 2130903641, 2130903642, 2130903646,
            2130903647, 2130903648, 2130903660, 2130903661, 2130903662, 2130903663, 2130903671, 2130903853};
    public static final int[] attrSet87 = {2130903583, 2130903644, 2130903855, 2130903937, 2130903942, 2130903944, 2130904019, 2130904027};
    public static final int[] attrSet88 = {16842931, 16842964, 16842973, 16843039, 2130903163, 2130903435, 2130903436, 2130903454,
            2130903464, 2130903583, 2130903636, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643,
            2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655,
            2130903659, 2130903661, 2130903663, 2130903664, 2130903853, 2130904019, 2130904027, 2130904091,
            2130904092, 2130904093, 2130904094, 2130904260};
    public static final int[] attrSet89 = {2130903269, 2130904138};
    public static final int[] attrSet90 = {2130903103, 2130903440, 2130903441, 2130903442, 2130903765, 2130903842, 2130903850, 2130903913,
            2130903921, 2130903933, 2130904000, 2130904061, 2130904062, 2130904063, 2130904064, 2130904065,
            2130904261, 2130904262, 2130904263};
    public static final int[] attrSet91 = {16843126, 16843465, 2130903934};
    public static final int[] attrSet92 = {2130904076};
    public static final int[] attrSet93 = {16842972, 16843551, 2130903723, 2130903908, 2130904325};
    public static final int[] attrSet94 = {2130903823};
    public static final int[] attrSet95 = {2130903859, 2130904317};
    public static final int[] attrSet96 = {2130903936, 2130903943};
    public static final int[] attrSet97 = {16842948, 16842987, 16842993, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523,
            2130903682, 2130903998, 2130904056, 2130904067};
    public static final int[] attrSet98 = {2130903630};
    public static final int[] attrSet99 = {2130903152};
    public static final int[] attrSet100 = {16842804, 16843087, 16843088, 2130903122, 2130903421, 2130903423, 2130903464, 2130903572,
            2130903591, 2130903917, 2130904088, 2130904089, 2130904235};
    public static final int[] attrSet101 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903091, 2130903092,
            2130903105, 2130903112, 2130903122, 2130903274, 2130903355, 2130903422, 2130903577, 2130903583,
            2130903591, 2130903611, 2130903679, 2130903980, 2130903981, 2130904009, 2130904010, 2130904011,
            2130904095, 2130904104, 2130904314, 2130904326};
    /**
     * attrSet102 has ten entries; 2130903389 does not appear between 2130903388 and 2130903390, so
     * positions 5 to 9 sit one below their value offset from 2130903384.
     */
    public static final int[] attrSet102 = {2130903384, 2130903385, 2130903386, 2130903387, 2130903388, 2130903390, 2130903391, 2130903392,
            2130903393, 2130903394};
    public static final int[] attrSet103 = {2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130904019,
            2130904027, 2130904088, 2130904089};
    public static final int[] attrSet104 = {16843039, 16843040, 16843840, 2130903122, 2130903147, 2130903383, 2130904019, 2130904027};
    public static final int[] attrSet105 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903579, 2130903580, 2130903669, 2130903670,
            2130903860, 2130904209, 2130904210, 2130904211, 2130904216, 2130904217, 2130904218, 2130904222,
            2130904223, 2130904224, 2130904225, 2130904226, 2130904230, 2130904231, 2130904232, 2130904265,
            2130904266, 2130904267, 2130904272, 2130904273, 2130904274};
    public static final int[] attrSet106 = {2130904053, 2130904054, 2130904055};
    public static final int[] attrSet107 = {16843039, 2130903076, 2130903094, 2130903119, 2130903122, 2130903123, 2130903464, 2130903843,
            2130904019, 2130904027};
    public static final int[] attrSet108 = {16842930, 16843126, 16843131, 16843362, 2130903968};
    public static final int[] attrSet109 = {16842960, 2130903363};
    /**
     * Same contents and order as colorAttrs, as a separate array object.
     */
    public static final int[] attrSet110 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One entry, 16843161, equal to menuAttrs[1] and textAttrs[0].
     */
    public static final int[] attrSet111 = {16843161};
    public static final int[] attrSet112 = {2130903424};
    public static final int[] attrSet113 = {16843044, 16843045, 16843074, 2130904039, 2130904060, 2130904105, 2130904106, 2130904108,
            2130904219, 2130904220, 2130904221, 2130904264, 2130904276, 2130904277};
    public static final int[] attrSet114 = {2130904315};
    public static final int[] attrSet115 = {16842754, 16842994, 16843087};
    /**
     * attrSet116 has 27 entries, and the last, position 26, is 2130904137.
     */
    public static final int[] attrSet116 = {2130904109, 2130904110, 2130904111, 2130904112, 2130904113, 2130904114, 2130904115, 2130904116,
            2130904117, 2130904118, 2130904119, 2130904120, 2130904121, 2130904122, 2130904123, 2130904124,
            2130904125, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130, 2130904132, 2130904133,
            2130904135, 2130904136, 2130904137};
    public static final int[] attrSet117 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903560, 2130903569, 2130904142, 2130904197};
    public static final int[] attrSet118 = {2130904192};
    /**
     * attrSet119 has 74 entries: positions 0 to 6 hold values below 2130903000, and the last,
     * position 73, holds 2130904103.
     */
    public static final int[] attrSet119 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903168, 2130903169,
            2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177,
            2130903178, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130903403,
            2130903404, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476,
            2130903477, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903489,
            2130903490, 2130903493, 2130903585, 2130903586, 2130903587, 2130903588, 2130903594, 2130903595,
            2130903596, 2130903597, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903961,
            2130903962, 2130903963, 2130903970, 2130903971, 2130903972, 2130904019, 2130904027, 2130904069,
            2130904070, 2130904071, 2130904072, 2130904073, 2130904074, 2130904075, 2130904101, 2130904102,
            2130904103};
    /**
     * Three entries, all named by attrSet120Index0 to attrSet120Index2.
     */
    public static final int[] attrSet120 = {16842804, 2130903478, 2130903479};
    public static final int[] attrSet121 = {16842927, 16843072, 2130903186, 2130903282, 2130903283, 2130903366, 2130903367, 2130903368,
            2130903369, 2130903370, 2130903371, 2130903785, 2130903787, 2130903844, 2130903853, 2130903915,
            2130903916, 2130903968, 2130904096, 2130904098, 2130904099, 2130904236, 2130904240, 2130904241,
            2130904242, 2130904243, 2130904244, 2130904245, 2130904247, 2130904248};
    public static final int[] attrSet122 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903122, 2130904036};
    public static final int[] attrSet123 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130904278};
    public static final int[] attrSet124 = {16842960, 2130903111, 2130903359, 2130903360, 2130903459, 2130903681, 2130903905, 2130903953,
            2130904068, 2130904279, 2130904281};
    public static final int[] attrSet125 = {2130903363, 2130903993, 2130903994, 2130903995, 2130903996};
    public static final int[] attrSet126 = {16842752, 16842970, 2130903938, 2130903941, 2130904207};
    public static final int[] attrSet127 = {16842964, 2130903122, 2130903123};
    /**
     * A one-entry table; 16842948 is also position 0 of attrSet25, attrSet26, attrSet28, attrSet53
     * and attrSet97.
     */
    public static final int[] attrSet128 = {16842948};
    public static final int[] attrSet129 = {16842960, 16842994, 16842995};

    /**
     * A blank static final with no initializer on its declaration, so it is not a constant
     * variable: javac does not inline it, it cannot serve as a switch case label, and reading it
     * first runs this class's static initialization, including building every array above.
     */
    public static final int resourceId;

    static {
        // This is the only assignment allowed: a blank static final must be assigned exactly once,
        // here, and any other assignment to it fails to compile.
        resourceId = 0x7f090387;
    }
}
