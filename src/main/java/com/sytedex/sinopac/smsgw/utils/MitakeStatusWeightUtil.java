/*
 * Produces random status code strings in the same proportions as a fixed weight table, where "100"
 * and "700" weigh 150 and the other 42 codes weigh 2, for a total of 384. Class loading builds a
 * static TreeMap from running weight totals to codes. Each call multiplies a random fraction by
 * the final total, truncates it, and returns the code of the first key above it. The map and
 * the generator are shared statically.
 */
package com.sytedex.sinopac.smsgw.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.springframework.stereotype.Component;

@Component
public class MitakeStatusWeightUtil {

    final static Map<String, Integer> weightMap;

    final static NavigableMap<Integer, String> weightTable;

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

        // After the loop, totalWeight is 384 and weightTable holds 44 keys, one per code, each
        // larger than the one before.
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
        randomDouble = randomDouble * weightTable.lastKey();
        // Because nextDouble is below 1, the lookup value never exceeds 383, so higherEntry
        // always finds a key, at worst the last key of 384.
        return weightTable.higherEntry((int) randomDouble).getValue();
    }
}
