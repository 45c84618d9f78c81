/*
 * Wraps a string map that describes a filter. It keeps an untouched copy in filters and a copy
 * with LOCAL_NETWORK rewritten to inet in attributes. It reads the SameAccount and SameHousehold
 * flags as booleans. Equality and hashing use only the rewritten attributes. getActiveTransports
 * splits the channel list and drops the internal transports.
 */
package app.filter;

import app.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class FilterMatcher {
    public final HashMap attributes;
    public final HashMap filters;
    public final Boolean sameAccount;
    public final Boolean sameHousehold;

    public FilterMatcher(HashMap map) {
        this.filters = new HashMap(map);
        // Separate copy, so the rewrite below does not change filters or the caller's map.
        this.attributes = new HashMap(map);
        if(this.attributes.containsKey("Channels")) {
            String channels = (String)this.attributes.get("Channels");
            // LOCAL_NETWORK is matched as the inet channel
            if(channels != null) {
                // Only the first whole token is replaced: "BLE,LOCAL_NETWORK,cloud" becomes
                // "BLE,inet,cloud", while "MY_LOCAL_NETWORK" is not changed because it does not
                // start at the beginning or after a comma.
                channels = channels.replaceFirst("(^|,)LOCAL_NETWORK(,|$)", "$1inet$2");
            }

            this.attributes.put("Channels", channels);
        }

        // Boolean.valueOf is true only for "true" in any case; a missing key gives null and so
        // false.
        this.sameAccount = Boolean.valueOf((String)map.get("SameAccount"));
        this.sameHousehold = Boolean.valueOf((String)map.get("SameHousehold"));
    }

    public static List splitChannels(String value) {
        // A non-empty value gives a new mutable ArrayList that callers may edit; split drops
        // trailing empty tokens, so "a,b," gives [a, b].
        return (List)(Logger2.isEmpty(value)?Collections.EMPTY_LIST:new ArrayList(Arrays.asList(value.split(","))));
    }

    public final List getActiveTransports() {
        List list = splitChannels((String)this.attributes.get("Channels"));
        Logger2.log("FilterMatcher", String.format("getActiveTransportsFromChannels gets channels: %s", new Object[]{list}), null);
        if(list != null && !list.isEmpty()) {
            // "inet,BLE,cloud" gives [BLE]; LOCAL_NETWORK was already rewritten to inet, so it is
            // dropped too.
            list.removeAll(internalTransports);
        }

        return list;
    }

    public final String getServiceIdentifier() {
        return (String)this.attributes.get("ServiceIdentifier");
    }

    public final boolean equals(Object other) {
        if(!(other instanceof FilterMatcher)) {
            return false;
        } else {
            FilterMatcher matcher = (FilterMatcher)other;
            // The flags are not compared on their own, but their source keys stay in attributes,
            // so they still affect equality.
            return this.attributes.equals(matcher.attributes);
        }
    }

    public final int hashCode() {
        return this.attributes.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Filter[");
        sb.append("sid=").append(this.getServiceIdentifier());
        sb.append(" account=").append(this.sameAccount);
        sb.append(" household=").append(this.sameHousehold);
        sb.append(" channels=").append((String)this.attributes.get("Channels"));
        sb.append("]");
        return sb.toString();
    }

    public static final List internalTransports = Arrays.asList("inet", "cloud");
}
