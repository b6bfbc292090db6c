/*
 * Checks the Board rules with no Android screen: whether free flippers can make the dice total,
 * how score and record count the up flippers, and when only one die is rolled. Flipper states go
 * in flipper order: 0 up, 1 down this go, 2 locked.
 */
package net.almetia.shutthebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {

    private static Board board(int dice1, int dice2, int... states) {
        Board board = new Board();
        System.arraycopy(states, 0, board.flippers, 0, 9);
        board.dice1 = dice1;
        board.dice2 = dice2;
        return board;
    }

    @Test
    public void someFreeFlippersMustMakeTheDiceTotal() {
        assertTrue(board(6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0).flippersIntoDice());
        // Flipper 1, down this go, and 8, up, make 9; the locked ones, 9 among them, are left out.
        assertTrue(board(4, 5, 1, 2, 2, 2, 2, 2, 2, 0, 2).flippersIntoDice());
        // Only flipper 2 is free, so 9 can't be made.
        assertFalse(board(4, 5, 2, 0, 2, 2, 2, 2, 2, 2, 2).flippersIntoDice());
        assertFalse(board(6, 6, 0, 0, 0, 2, 2, 2, 2, 2, 2).flippersIntoDice());
    }

    @Test
    public void scoresAndRecordCountTheFlippersUp() {
        Board board = board(0, 0, 2, 0, 1, 2, 0, 2, 2, 2, 0);
        board.diceThrows = 3;
        // Up flippers 2, 5 and 9 give 2 + 5 + 9 = 16; flipper 3, down this go, is left out.
        assertEquals(16, board.score());
        // The record is the throw count, T or D for the scoring mode, then the up flipper digits
        // in order.
        assertEquals("3T259", board.scoreRecord());
        board.useDigitalScoring = true;
        assertEquals(259, board.score());
        assertEquals("3D259", board.scoreRecord());
        System.arraycopy(new int[] {2, 2, 2, 2, 2, 2, 2, 2, 2}, 0, board.flippers, 0, 9);
        assertEquals(0, board.score());
        assertEquals("3D0", board.scoreRecord());
    }

    @Test
    public void twoDiceWhileMoreThanSixIsUp() {
        // Flippers 2 and 5 are up and make 7, which is above six.
        assertTrue(board(0, 0, 2, 0, 2, 2, 0, 2, 2, 2, 2).useTwoDice());
        Board six = board(0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 2);
        assertFalse(six.useTwoDice());
        six.rollDice();
        assertEquals(0, six.dice2);
        assertEquals(six.dice1, six.diceTotal());
        six.alwaysUseTwoDice = true;
        assertTrue(six.useTwoDice());
    }
}
