/*
 * The actions on a channel; playing it is the only one.
 */
package model;

/**
 * What is done with a channel of a channel screen, as its host tracks it.
 */
public enum ChannelAction {
    PLAY
}
