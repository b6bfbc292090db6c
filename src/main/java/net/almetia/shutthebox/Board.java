/*
 * Models one Shut the Box board: nine flippers in three states, up to two dice, a throw count and
 * the player's rule options. The activity drives it in a fixed cycle: roll, ask flippersIntoDice
 * whether any mix of open flippers can match the dice, toggle entries of flippers, and call
 * lockFlippers once goTotal equals diceTotal. Scores are worked out from the flippers still up,
 * either as a plain sum or by reading their numbers as one string of digits.
 */
package net.almetia.shutthebox;

import java.util.Random;

class Board {

    /**
     * One generator shared by every board, used for all dice rolls.
     */
    private static final Random randObj = new Random();

    // 0 = active & up
    // 1 = active & down (chosen this go)
    // 2 = inactive & down

    int dice1 = 0;
    int dice2 = 0;

    /**
     * Incremented by each rollDice and reset to 0 only by the caller at a new game; it becomes the
     * leading number of scoreRecord.
     */
    int diceThrows = 0;

    boolean alwaysUseTwoDice = false;
    boolean applyFlipperFilter = true;
    boolean useDigitalScoring = false;
    boolean rollDiceAutomatically = true;

    /**
     * Turn phase flags set by the activity: at most one is true during play, and both are false
     * once a game has ended.
     */
    boolean flipperTime = false;
    boolean diceTime = true;

    final int[] flippers = new int[9];

    Board() {
        for(int i=0; i<9; i++) {
            flippers[i] = 0;
        }
    }

    // calculate the total of all flippers put down this go
    int goTotal() {
        int total = 0;
        for(int i=0; i<9; i++) {
            if (flippers[i] == 1) {
                total += i+1;
            }
        }
        return total;
    }

    void rollDice() {
        diceThrows++;
        dice1 = randObj.nextInt(6)+1;
        // Decided from the flippers still up before this go is played. Once their total is 6 or
        // less, a single die is used unless two are forced, and dice2 is set to 0 so diceTotal is
        // dice1 alone.
        if (useTwoDice()) {
            dice2 = randObj.nextInt(6)+1;
        } else {
            dice2 = 0;
        }
    }

    int diceTotal() {
        return dice1 + dice2;
    }

    boolean useTwoDice() {
        return traditionalScore() > 6 || alwaysUseTwoDice;
    }

    int score() {
        return useDigitalScoring ? digitalScore() : traditionalScore();
    }

    String scoreRecord() {
        StringBuilder result = new StringBuilder();
        result.append(diceThrows);
        if (useDigitalScoring) {
            result.append("D");
        } else {
            result.append("T");
        }
        // The digit form is written even in traditional mode. For example, 7 throws with flippers
        // 1 and 3 up in traditional mode gives "7T13", and the history screen sums the digits back
        // to 4.
        result.append(digitalScore());
        return result.toString();
    }

    private int traditionalScore() {
        int total = 0;
        for(int i=0; i<9; i++) {
            if(flippers[i] == 0) {
                total += i+1;
            }
        }
        return total;
    }

    private int digitalScore() {
        // The leading "0" keeps the parse valid when every flipper is down, which gives 0. With
        // all nine up the string is 0123456789, which parses to 123456789 and fits in an int.
        String totalStr = "0";
        for(int i=0; i<9; i++) {
            if (flippers[i] == 0) {
                totalStr = totalStr + (i+1);
            }
        }
        return Integer.parseInt(totalStr);
    }

    boolean flippersIntoDice() {
        int j=0;
        // create a new array for the values of the available flippers
        // for up to 9 flippers
        int[] flippersAvailable = new int[9];
        for (int i=0; i<9; i++) {
            if (flippers[i] == 0 || flippers[i] == 1) {
                // populate the flippersAvailable array with the available flipper numbers
                flippersAvailable[j] = i+1;
                j++;
            }
        }
        int diceValues = diceTotal();
        return checkFlippersAgainstDice(flippersAvailable, diceValues);
    }

    private boolean checkFlippersAgainstDice(int[] values, int diceValue) {
        // Sub Set Sum
        boolean[][] solution = new boolean[values.length+1][diceValue+1];

        for(int i=1; i<=diceValue; i++) {
            solution[0][i] = false;
        }
        for(int i=0; i<=values.length; i++) {
            solution[i][0] = true;
        }
        for(int i=1; i<=values.length; i++) {
            for(int j=1; j<=diceValue; j++) {
                solution[i][j] = solution[i-1][j];
                // Taking the value is tried only when leaving it out fails, and j >= value keeps
                // the column index from going negative.
                if(!solution[i][j] && j >= values[i-1]) {
                    solution[i][j] = solution[i][j] || solution[i-1][j-values[i-1]];
                }
            }
        }

        return solution[values.length][diceValue];
    }

    void lockFlippers() {
        for (int i = 0; i < 9; i++) {
            if(flippers[i] == 1) {
                flippers[i] = 2;
            }
        }
    }

    void resetFlippers() {
        for (int i = 0; i < 9; i++) {
            flippers[i] = 0;
        }
    }
}
