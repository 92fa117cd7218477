// Stand-in for the JPush alias/tags callback (cn.jpush.android.api 3.0.x): told the result code (0 = set), the alias and the tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
