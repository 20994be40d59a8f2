package com.lannorio.realname;

/**
 * 默认的实名Agent
 */
final class DefaultRealNameAgent extends RealNameAgent {
}
