package org.cocos2dx.javascript;

/** What the game hands to QQAd.showAdvert; it is called when the reward is earned. */
public interface Callback {
    /**
     * result may be any object; the tests only count how often this is called.
     */
    void call(Object result);
}
