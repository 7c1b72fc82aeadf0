/*
 * Registers a fixed set of car-brand icons with an IconDatabase and supplies a fixed order in
 * which their ids are offered. attachDatabase builds one Icon per id, pairing the number with a
 * brand string, and passes each one to saveIcon. getIconIds returns a hard-coded, interleaved list
 * of those same numbers. Both members read only constants, so the class keeps no per-instance
 * state and imposes no call order of its own.
 */
package com.belrora.euseiocarro;

import com.belrora.euseilibrary.database.Icon;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.IconIdSource;

/**
 * Fulfils IconIdSource through two callbacks: one fills a database and the other names the ids in
 * display order, so the two must be kept in step by hand.
 */
public class CarBrandIndex implements IconIdSource {

    /**
     * The sequence is fixed when the class loads and is not shuffled at runtime, so every run and
     * every instance sees the same order. It has 161 entries, the same count as the icons saved in
     * attachDatabase. Brands are mixed together: the first entries 38, 88, 90 fall in the Q_FIAT,
     * Q_VOLKSWAGEN and Q_VOLKSWAGEN runs. An icon added below only appears in this order if its id
     * is also added here.
     */
    static private final Integer[] shuffledIds = {
            38, 88, 90, 94, 36, 43, 48, 60, 68, 99,
            1, 29, 55, 17, 71, 81, 98, 3, 25, 47,
            73, 84, 92, 5, 23, 46, 87, 27, 9, 77,
            64, 59, 79, 96, 6, 24, 45, 33, 75, 132,
            82, 102, 2, 35, 51, 61, 69, 86, 11, 28,
            56, 63, 78, 85, 37, 135, 100, 44, 62, 93,
            31, 57, 66, 89, 72, 32, 50, 34, 91, 10,
            40, 19, 95, 18, 53, 30, 20, 76, 155, 74,
            14, 39, 83, 16, 70, 41, 21, 26, 49, 22,
            115, 58, 65, 80, 97, 4, 42, 54, 52, 13,
            12, 142, 101, 103, 144, 117, 159, 160, 150, 104,
            121, 15, 105, 67, 129, 134, 106, 163, 145, 133,
            107, 151, 141, 153, 108, 138, 161, 120, 109, 123,
            7, 8, 146, 110, 116, 128, 148, 111, 162, 119,
            154, 157, 112, 139, 113, 118, 140, 114, 147, 143,
            149, 122, 124, 125, 158, 126, 127, 152, 130, 156,
            131
    };

    /**
     * Saves 161 icons, one saveIcon call per id, in ascending id order, and returns nothing.
     * Whatever the database does if this runs twice and the same ids arrive again is left to
     * IconDatabase.
     */
    @Override
    public void attachDatabase(IconDatabase iconDatabase) {
        // Ids are given out in contiguous runs per brand, so each brand's icons can be found by
        // range. Q_CHEVROLET owns 1–22 here and 132–135 further down.
        iconDatabase.saveIcon(new Icon(1, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(2, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(3, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(4, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(5, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(6, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(7, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(8, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(9, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(10, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(11, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(12, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(13, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(14, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(15, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(16, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(17, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(18, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(19, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(20, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(21, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(22, "Q_CHEVROLET"));

        // Each later block starts at the id after the previous block ends. For example, Q_FIAT
        // spans 23–42 and Q_FORD spans 43–57, and the chain continues up to Q_CHERY, which ends at
        // 131.
        iconDatabase.saveIcon(new Icon(23, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(24, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(25, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(26, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(27, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(28, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(29, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(30, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(31, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(32, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(33, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(34, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(35, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(36, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(37, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(38, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(39, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(40, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(41, "Q_FIAT"));
        iconDatabase.saveIcon(new Icon(42, "Q_FIAT"));

        iconDatabase.saveIcon(new Icon(43, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(44, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(45, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(46, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(47, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(48, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(49, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(50, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(51, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(52, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(53, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(54, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(55, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(56, "Q_FORD"));
        iconDatabase.saveIcon(new Icon(57, "Q_FORD"));

        // Q_HONDA's six icons (58–63) and Q_TOYOTA's four (79–82) are the shortest runs in the
        // method.
        iconDatabase.saveIcon(new Icon(58, "Q_HONDA"));
        iconDatabase.saveIcon(new Icon(59, "Q_HONDA"));
        iconDatabase.saveIcon(new Icon(60, "Q_HONDA"));
        iconDatabase.saveIcon(new Icon(61, "Q_HONDA"));
        iconDatabase.saveIcon(new Icon(62, "Q_HONDA"));
        iconDatabase.saveIcon(new Icon(63, "Q_HONDA"));

        iconDatabase.saveIcon(new Icon(64, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(65, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(66, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(67, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(68, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(69, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(70, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(71, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(72, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(73, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(74, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(75, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(76, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(77, "Q_HYUNDAI"));
        iconDatabase.saveIcon(new Icon(78, "Q_HYUNDAI"));

        iconDatabase.saveIcon(new Icon(79, "Q_TOYOTA"));
        iconDatabase.saveIcon(new Icon(80, "Q_TOYOTA"));
        iconDatabase.saveIcon(new Icon(81, "Q_TOYOTA"));
        iconDatabase.saveIcon(new Icon(82, "Q_TOYOTA"));

        // Q_VOLKSWAGEN spans 83–102, twenty icons, tying Q_FIAT for the longest single run.
        iconDatabase.saveIcon(new Icon(83, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(84, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(85, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(86, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(87, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(88, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(89, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(90, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(91, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(92, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(93, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(94, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(95, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(96, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(97, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(98, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(99, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(100, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(101, "Q_VOLKSWAGEN"));
        iconDatabase.saveIcon(new Icon(102, "Q_VOLKSWAGEN"));

        iconDatabase.saveIcon(new Icon(103, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(104, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(105, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(106, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(107, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(108, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(109, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(110, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(111, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(112, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(113, "Q_AUDI"));
        iconDatabase.saveIcon(new Icon(114, "Q_AUDI"));

        iconDatabase.saveIcon(new Icon(115, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(116, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(117, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(118, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(119, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(120, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(121, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(122, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(123, "Q_BMW"));
        iconDatabase.saveIcon(new Icon(124, "Q_BMW"));

        iconDatabase.saveIcon(new Icon(125, "Q_CHERY"));
        iconDatabase.saveIcon(new Icon(126, "Q_CHERY"));
        iconDatabase.saveIcon(new Icon(127, "Q_CHERY"));
        iconDatabase.saveIcon(new Icon(128, "Q_CHERY"));
        iconDatabase.saveIcon(new Icon(129, "Q_CHERY"));
        iconDatabase.saveIcon(new Icon(130, "Q_CHERY"));
        iconDatabase.saveIcon(new Icon(131, "Q_CHERY"));

        // A second Q_CHEVROLET run, separate from 1–22, that brings the brand to 26 icons, more
        // than any other brand here. Code that groups icons by id range must treat this brand as
        // two ranges.
        iconDatabase.saveIcon(new Icon(132, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(133, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(134, "Q_CHEVROLET"));
        iconDatabase.saveIcon(new Icon(135, "Q_CHEVROLET"));

        // The ids jump from 135 to 138. Neither 136 nor 137 is saved here or listed in
        // shuffledIds, so the saved ids are 1–135 plus 138–163, which gives 135 + 26 = 161.
        iconDatabase.saveIcon(new Icon(138, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(139, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(140, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(141, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(142, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(143, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(144, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(145, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(146, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(147, "Q_CITROEN"));
        iconDatabase.saveIcon(new Icon(148, "Q_CITROEN"));

        iconDatabase.saveIcon(new Icon(149, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(150, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(151, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(152, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(153, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(154, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(155, "Q_KIA"));
        iconDatabase.saveIcon(new Icon(156, "Q_KIA"));

        // Q_NISSAN ends at 163, the largest id saved and also the largest value in shuffledIds.
        iconDatabase.saveIcon(new Icon(157, "Q_NISSAN"));
        iconDatabase.saveIcon(new Icon(158, "Q_NISSAN"));
        iconDatabase.saveIcon(new Icon(159, "Q_NISSAN"));
        iconDatabase.saveIcon(new Icon(160, "Q_NISSAN"));
        iconDatabase.saveIcon(new Icon(161, "Q_NISSAN"));
        iconDatabase.saveIcon(new Icon(162, "Q_NISSAN"));
        iconDatabase.saveIcon(new Icon(163, "Q_NISSAN"));
    }

    /**
     * Hands out the static array itself rather than a copy, so every caller receives the same
     * object and the same order. Any element a caller overwrites would be seen by every later
     * caller and every instance.
     */
    @Override
    public Integer[] getIconIds() {
        return shuffledIds;
    }
}
