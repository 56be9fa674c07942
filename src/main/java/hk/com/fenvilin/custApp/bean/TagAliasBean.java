/*
 * Mutable holder with four public fields: an int action, a tag set, an alias and a boolean flag.
 * toString prints all four, with the tags shown by the Set's own toString.
 */
package hk.com.fenvilin.custApp.bean;

import java.util.Set;

public class TagAliasBean {
    public int action;
    public Set<String> tags;
    public String alias;
    public boolean isAliasAction;

    @Override
    public String toString() {
        return "TagAliasBean{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
