package de.gallemex.mobile.footballdroid.base.util.comparator;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.util.Comparator;
import java.util.Date;

/**
 * Compares two attributes holding dates; a later date is the higher one. With HIGHER the later
 * date wins, with LOWER the earlier one.
 */
public class DateComparator implements Comparator<Attribute<?>> {

    private final ComparingRule comparingRule;

    /**
     * @param comparingRule the rule deciding which value wins
     */
    public DateComparator(ComparingRule comparingRule) {
        this.comparingRule = comparingRule;
    }

    /**
     * @param userAttribute     the user's attribute
     * @param opponentAttribute the opponent's attribute
     * @return 1 when the user's value wins, -1 when the opponent's wins, 0 on equal values
     */
    @Override
    public int compare(Attribute<?> userAttribute, Attribute<?> opponentAttribute) {
        int result = Integer.signum(((Date) userAttribute.getAttributeValue()).compareTo((Date) opponentAttribute.getAttributeValue()));
        if (comparingRule == ComparingRule.LOWER) {
            result = -result;
        }
        return result;
    }
}
