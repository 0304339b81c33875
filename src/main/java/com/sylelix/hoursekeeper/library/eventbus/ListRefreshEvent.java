package com.sylelix.hoursekeeper.library.eventbus;

import com.sylelix.base.model.TaggedValue;

/**
 * A push says the account's locks changed: the home pager reloads them (it takes TaggedValue events naming it).
 */
public class ListRefreshEvent extends TaggedValue<String> {
    public ListRefreshEvent() {
        // Same tag as DataRefreshEvent; the event class tells the two apart.
        setValue(TaggedValue.FRAGMENT_TAG);
    }
}
