/*
 * Returns a random status code from "0" to "7". "0" weighs 265 and each of the other seven codes
 * weighs 5, for a total of 300, so "0" comes up in close to 88% of calls. The static block builds
 * the cumulative TreeMap that each call searches.
 */
package com.sytedex.sinopac.smsgw.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.springframework.stereotype.Component;

@Component
public class Ite2StatusWeightUtil {

    final static Map<String, Integer> weightMap;

    final static NavigableMap<Integer, String> weightTable;

    static Random random;

    static {

        weightMap = new HashMap<String, Integer>() {{
            put("0", 265);
            put("1", 5);
            put("2", 5);
            put("3", 5);
            put("4", 5);
            put("5", 5);
            put("6", 5);
            put("7", 5);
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
        randomDouble = randomDouble * weightTable.lastKey();
        // For example, a fraction of 0.5 gives 150, and the code whose running total first exceeds
        // 150 is returned.
        return weightTable.higherEntry((int) randomDouble).getValue();
    }
}
