package org.cocos2dx.lua;

/**
 * Marks a platform SDK request handler; AsynSdkReq implements it.
 */
public interface PfProtocol {
}
