/*
 * Package-private fallback voice agent that keeps every logging-only base method.
 */
package com.lannorio.voice;

final class DefaultVoiceAgent extends VoiceAgent {
}
