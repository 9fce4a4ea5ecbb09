/*
 * Empty event type that carries no data and declares no members.
 */
package com.ixnotix.sourceproducingpass.event;

public class DefaultEvent {
}
