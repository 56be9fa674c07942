// Stand-in for com.salesforce.marketingcloud (not served): keeps the contact key in this process.
package com.salesforce.marketingcloud.registration;

public class RegistrationManager {

    private volatile String contactKey;

    public Editor edit() {
        return new Editor();
    }

    public String getContactKey() {
        return contactKey;
    }

    /** Changes take effect on commit(). */
    public class Editor {
        private String pendingKey = contactKey;

        public Editor setContactKey(String contactKey) {
            pendingKey = contactKey;
            return this;
        }

        public boolean commit() {
            contactKey = pendingKey;
            return true;
        }
    }
}
