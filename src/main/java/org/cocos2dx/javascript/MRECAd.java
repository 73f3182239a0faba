package org.cocos2dx.javascript;

/**
 * The MREC ad unit. The script's MREC requests (403 and 4001) are not handled yet, so nothing
 * creates it.
 */
public class MRECAd {
}
