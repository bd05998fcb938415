/*
 * Holds two message types. OrderMessageBean has an id, the message text, a dateline and a status.
 * PersonalMessageBean inherits all of these and adds a type. The status setter and the checked
 * flag let callers mark messages on the parsed objects, and the subclass inherits both.
 */
package com.icy.libhttp.model;

public class MessageBean {
    public static class OrderMessageBean {
        private String id;
        private String message;
        private String dateline;
        private String status;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getDateline() {
            return dateline;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class PersonalMessageBean extends OrderMessageBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
