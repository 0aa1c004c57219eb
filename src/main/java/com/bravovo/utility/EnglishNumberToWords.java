/*
 * Spells a whole number in English words, without "and" or hyphens. It splits the number into
 * groups of three digits from the right and names each group with its scale.
 */
package com.bravovo.utility;

public class EnglishNumberToWords {
    private static final String[] UNITS = {"", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
            "eighty", "ninety"};
    private static final String[] SCALES = {"", " thousand", " million", " billion", " trillion",
            " quadrillion", " quintillion"};

    /** The amount in English words, e.g. 2547 -> "two thousand five hundred forty seven". */
    public static String convert(long number) {
        if (number == 0) {
            return "zero";
        }
        String words = "";
        // Each pass takes the lowest three digits and skips a group that is zero. For 1000019 it
        // gives "nineteen", skips 000, then puts "one million" in front. Six divisions bring
        // Long.MAX_VALUE to zero, so scale never goes past the last SCALES entry. Negative input
        // skips the loop and produces no words.
        for (int scale = 0; number > 0; scale++, number /= 1000) {
            int chunk = (int) (number % 1000);
            if (chunk > 0) {
                words = belowThousand(chunk) + SCALES[scale] + (words.isEmpty() ? "" : " " + words);
            }
        }
        return words;
    }

    private static String belowThousand(int number) {
        String words = number >= 100 ? UNITS[number / 100] + " hundred" : "";
        number %= 100;
        if (number == 0) {
            return words;
        }
        // Below twenty the UNITS word is used whole; otherwise the tens word is used, plus a unit
        // word if needed, so 40 gives "forty" and 47 gives "forty seven".
        String rest = number < 20 ? UNITS[number] : TENS[number / 10] + (number % 10 > 0 ? " " + UNITS[number % 10] : "");
        return words.isEmpty() ? rest : words + " " + rest;
    }
}
