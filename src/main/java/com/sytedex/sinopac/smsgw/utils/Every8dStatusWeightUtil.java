/*
 * Draws a random status code string from a fixed weighted set: "100" and "700" weigh 150 each and
 * the other 42 codes weigh 2 each, for a total of 384. The static block turns the weights into a
 * TreeMap keyed by running totals. getRandomElementByWeight scales a random fraction by the last
 * total and takes the next higher entry, so each code comes up in proportion to its weight.
 * All of this state is static and shared by every instance.
 */
package com.sytedex.sinopac.smsgw.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.springframework.stereotype.Component;

@Component
public class Every8dStatusWeightUtil {

    final static Map<String, Integer> weightMap;

    /**
     * Keys are cumulative totals and values are codes; for example, if iteration met "100" first
     * and then "-1", their keys would be 150 and 152.
     */
    final static NavigableMap<Integer, String> weightTable;

    /**
     * One generator is shared by every caller of getRandomElementByWeight.
     */
    static Random random;

    static {

        weightMap = new HashMap<String, Integer>() {{
            put("-206", 2);
            put("-205", 2);
            put("-203", 2);
            put("-202", 2);
            put("-201", 2);
            put("-101", 2);
            put("-100", 2);
            put("-32", 2);
            put("-10", 2);
            put("-9", 2);
            put("-8", 2);
            put("-6", 2);
            put("-5", 2);
            put("-4", 2);
            put("-3", 2);
            put("-2", 2);
            put("-1", 2);
            put("0", 2);
            put("99", 2);
            put("100", 150);
            put("101", 2);
            put("102", 2);
            put("103", 2);
            put("104", 2);
            put("105", 2);
            put("106", 2);
            put("107", 2);
            put("108", 2);
            put("109", 2);
            put("110", 2);
            put("111", 2);
            put("112", 2);
            put("113", 2);
            put("114", 2);
            put("200", 2);
            put("202", 2);
            put("203", 2);
            put("204", 2);
            put("300", 2);
            put("301", 2);
            put("303", 2);
            put("500", 2);
            put("501", 2);
            put("700", 150);
        }};

        weightTable = new TreeMap<>();

        random = new Random();

        int totalWeight = 0;

        for (Map.Entry<String, Integer> entry : weightMap.entrySet()) {

            int weight = entry.getValue();
            String code = entry.getKey();

            totalWeight += weight;
            weightTable.put(totalWeight, code);
        }
    }

    public String getRandomElementByWeight() {
        double randomDouble = random.nextDouble();
        // The truncated product lies in 0..383, and higherEntry finds the first running total
        // above it; for example, 151.7 becomes 151 and picks the code whose running total is the
        // first to exceed 151.
        randomDouble = randomDouble * weightTable.lastKey();
        return weightTable.higherEntry((int) randomDouble).getValue();
    }
}
