/*
 * Comparator that orders IconItem objects by their name field, using the supplied Collator rather
 * than plain character order.
 */
package com.nd.android.pandahome2.theme;

import java.text.Collator;
import java.util.Comparator;

// Referenced classes of package com.nd.android.pandahome2.theme:
//            IconSetActivity, IconItem

class NameComparator
    implements Comparator
{

	final IconSetActivity activity;
    private final Collator collator;

    NameComparator(IconSetActivity iconsetactivity, Collator collator1)
    {
        activity = iconsetactivity;
        collator = collator1;
    }

    public int compareByName(IconItem iconitem, IconItem iconitem1)
    {
        return collator.compare(iconitem.name, iconitem1.name);
    }

    public int compare(Object o1, Object o2)
    {
        // Raw Comparator entry point: arguments that are not IconItem make the cast throw
        // ClassCastException.
        return compareByName((IconItem)o1, (IconItem)o2);
    }
}
