/*
 * Picks one of a fixed set of one-character codes at random, with odds set by fixed weights. The
 * static block builds a cumulative table in which each code is stored under the running weight
 * total, so the gap below each key equals that code's weight. Each call scales a random fraction
 * by the grand total and takes the first key above it.
 */
package com.sytedex.sinopac.smsgw.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("SpellCheckingInspection")
public class ErrorWeightUtil {

    /**
     * Fourteen codes weigh 5 each and "*" weighs 265, for a total of 335.
     */
    final static Map<String, Integer> weightMap;

    final static NavigableMap<Integer, String> weightTable;

    static Random random;

    static {

        weightMap = new HashMap<String, Integer>() {{
            put("1", 5);
            put("*", 265);
            put("a", 5);
            put("b", 5);
            put("c", 5);
            put("d", 5);
            put("e", 5);
            put("k", 5);
            put("p", 5);
            put("r", 5);
            put("s", 5);
            put("t", 5);
            put("u", 5);
            put("v", 5);
            put("w", 5);
        }};

        weightTable = new TreeMap<>();

        random = new Random();

        int totalWeight = 0;

        // HashMap iteration order decides where each code sits in the table, but not the width of
        // its interval, so the odds do not depend on that order.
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
        // The truncated value lies in 0..334, and "*" covers about 265 of those 335 values.
        return weightTable.higherEntry((int) randomDouble).getValue();
    }
}
