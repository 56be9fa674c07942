/*
 * Subclasses FirebaseMessagingService without overriding anything, so only the inherited behavior
 * applies.
 */
package hk.com.fenvilin.custApp.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
}
