/*
 * Event object that carries one public session string, set by its constructor.
 */
package com.ixnotix.sourceproducingpass.event;

public class SignInSetSessionEvent {
    public String session;

    public SignInSetSessionEvent(String session) {
        this.session = session;
    }
}
