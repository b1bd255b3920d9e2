package com.apptimize;

import java.util.HashMap;

/** The properties of a page name event. */
class NameCallback extends HashMap<String, Object> {
    final EventReporter reporter;

    NameCallback(EventReporter reporter, String pageName) {
        this.reporter = reporter;
        put("name", pageName);
    }
}
