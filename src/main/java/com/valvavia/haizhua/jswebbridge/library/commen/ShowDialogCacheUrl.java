/*
 * Static map from notice id to its url and extend, guarded by the class lock.
 */
package com.valvavia.haizhua.jswebbridge.library.commen;

import java.util.HashMap;
import java.util.Map;

/**
 * 按id保存公告窗口的url与extend
 */
public class ShowDialogCacheUrl {

    private static final Map<String, String[]> NOTICES = new HashMap<String, String[]>();

    /**
     * 保存公告，id已存在时返回true
     */
    public static synchronized boolean contains(String url, String id, String extend) {
        // The check comes before the store, so the answer tells whether the id already existed,
        // while the new url and extend replace the old ones in every case.
        boolean contained = NOTICES.containsKey(id);
        NOTICES.put(id, new String[]{url, extend});
        return contained;
    }

    public static synchronized String getExtend(String id) {
        String[] notice = NOTICES.get(id);
        // An unknown id gives an empty string; a stored extend can itself be null.
        return notice == null ? "" : notice[1];
    }
}
