/*
 * Concrete fallback real-time voice agent that keeps every logging-only base method.
 */
package com.lannorio.voice;

public class DefaultRTCVoiceAgent extends RTCVoiceAgent {
}
