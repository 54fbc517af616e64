package de.gallemex.mobile.footballdroid.base.util.comparator;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.util.Comparator;

/**
 * Compares two attributes holding whole numbers. With HIGHER the larger value wins, with LOWER the
 * smaller one.
 */
public class IntegerComparator implements Comparator<Attribute<?>> {

    private final ComparingRule comparingRule;

    /**
     * @param comparingRule the rule deciding which value wins
     */
    public IntegerComparator(ComparingRule comparingRule) {
        this.comparingRule = comparingRule;
    }

    /**
     * @param userAttribute     the user's attribute
     * @param opponentAttribute the opponent's attribute
     * @return 1 when the user's value wins, -1 when the opponent's wins, 0 on equal values
     */
    @Override
    public int compare(Attribute<?> userAttribute, Attribute<?> opponentAttribute) {
        int result = Integer.signum(((Integer) userAttribute.getAttributeValue()).compareTo((Integer) opponentAttribute.getAttributeValue()));
        if (comparingRule == ComparingRule.LOWER) {
            result = -result;
        }
        return result;
    }
}
