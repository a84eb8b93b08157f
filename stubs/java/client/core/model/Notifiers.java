/*
 * Stand-in for the client.core event bus (see client.core.Core): names the group of listeners an
 * event goes to.
 */
package client.core.model;

public class Notifiers {

    private final String mGroup;

    public Notifiers(String group) {
        mGroup = group;
    }

    public String getGroup() {
        return mGroup;
    }
}
