/*
 * Holds one tag or alias request: an int action, a tag set, an alias and a flag for alias mode;
 * toString prints all four fields.
 */
package com.dalvolia.custApp.bean;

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
