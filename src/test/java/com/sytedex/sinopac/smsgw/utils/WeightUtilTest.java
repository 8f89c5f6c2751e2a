/*
 * Draws 5000 codes from each of the four weighted random tables. Every drawn code must be a key of
 * that table's weightMap, and more than one code must appear.
 */
package com.sytedex.sinopac.smsgw.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class WeightUtilTest {

    @Test
    void everyDrawnCodeIsATableCode() {
        Map<Supplier<String>, Set<String>> utils = Map.of(
                new ErrorWeightUtil()::getRandomElementByWeight, ErrorWeightUtil.weightMap.keySet(),
                new Every8dStatusWeightUtil()::getRandomElementByWeight, Every8dStatusWeightUtil.weightMap.keySet(),
                new Ite2StatusWeightUtil()::getRandomElementByWeight, Ite2StatusWeightUtil.weightMap.keySet(),
                new MitakeStatusWeightUtil()::getRandomElementByWeight, MitakeStatusWeightUtil.weightMap.keySet());

        utils.forEach((draw, codes) -> {
            Set<String> drawn = new HashSet<>();
            for (int i = 0; i < 5000; i++) {
                drawn.add(draw.get());
            }
            assertThat(codes).containsAll(drawn);
            assertThat(drawn.size()).isGreaterThan(1);
        });
    }
}
