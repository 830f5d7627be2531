package com.zenterix.bullsadventure.domain.game

import android.os.CountDownTimer
import com.zenterix.bullsadventure.R

/**
 * GameEngine class takes care of app logic
 */
object GameEngine {

    /** score is needed for user in-game progress value */
    internal var score = 0

    /** isChosen shows chosen status of card.
     * Card is chosen only when one card has been chosen
    */
    private var isChosen = false

    /** listOfImages stores current images from list and
     * are randomly selected once from all of them */
    private var listOfImages = MutableList(4) { MutableList(3) { 0 } }

    /** isOpen stores opened status of each card */
    private val isOpen = MutableList(4) { MutableList(3) { false } }

    /** indexOfChosen stores position of first chosen card */
    internal var indexOfChosen = Pair(0, 0)

    /** images needed to switch images when card is clicked */
    internal val images = MutableList(4) { MutableList(3) { R.mipmap.small_frame } }

    /** waiting value plays crucial role not only to protect
     * app from unnecessary behaviour, but also changes at multiply
     * circumstances */
    internal var waiting = true

    /** isTimeOver is true from the end of the game timer until the next game starts */
    private var isTimeOver = false

    /**
     * setListOfImages function is needed to randomly set images
     * from available list of images.
     * When isFirst is true, images are set only when there are no values yet
     */
    private fun setListOfImages(isFirst: Boolean = true) {
        // A shuffled row can never hold three equal values, since each value appears only twice,
        // so a uniform first row means the grid is still unfilled.
        if (!isFirst || listOfImages[0].distinct().size == 1) {
            // Twelve slots hold the values 0 to 5 twice each, one pair per card image, matching
            // the 4 x 3 grid.
            val pairedValues = MutableList(2 * 6) { 0 }
            for (i in pairedValues.indices step 2) {
                val j = i / 2
                pairedValues[i] = j
                pairedValues[i + 1] = j
            }
            pairedValues.shuffle()
            var k = 0
            var i = 0
            while (i < 4) {
                var j = 0
                while (j < 3) {
                    // Fills row by row, so k runs from 0 to 11 across all rows.
                    listOfImages[i][j] = pairedValues[k]
                    j++
                    k++
                }
                i++
            }
        }
    }

    /**
     * resetValues() function is needed to reset values to start position.
     * When the time has ended, waiting is left unchanged
     */
    fun resetValues(isTimeEnded: Boolean) {
        setListOfImages(false)
        isChosen = false

        // After time runs out, waiting stays true so the board stays locked until a new game
        // starts.
        if (!isTimeEnded) waiting = false

        indexOfChosen = Pair(0, 0)

        for (image in images)  for (i in 0..2) image[i] = R.mipmap.small_frame

        for (open in isOpen) for (i in 0..2) open[i] = false
    }

    fun getScore() = score.toString()

    /**
     * startGame() function is needed to
     * start listening the clicks and start the game timer
     */
    fun startGame(timerClick: ()-> Unit) {
        waiting = false
        isTimeOver = false
        setListOfImages()
        // Runs 65 000 ms with a tick every 6 500 ms, so timerClick fires about ten times.
        val timer: CountDownTimer = object : CountDownTimer(65 * 1000, 65 * 100) {

            override fun onTick(millisUntilFinished: Long) {
                timerClick()
            }

            override fun onFinish() {
                // Blocks further clicks and clears the score when time runs out.
                waiting = true
                isTimeOver = true
                score = 0
            }
        }
        timer.start()

    }

    /**
     * checkResult() function is needed to check whether all cards are opened,
     * means score += 10
     */
    fun checkResult() {
        var result = true
        for (open in isOpen) {
            for (item in open)
                if (!item) {
                    result = false
                    break
                }
        }
        // Each fully matched board adds 10 and locks input until the next reset.
        if (result) {
            waiting = true
            score += 10
        }
    }

    /**
     * getImage function returns image id relatively to value
     */
    private fun getImage(image: Int): Int {
        return when (image) {
            0 -> R.mipmap.one
            1 -> R.mipmap.two
            2 -> R.mipmap.three
            3 -> R.mipmap.four
            4 -> R.mipmap.five
            5 -> R.mipmap.six
            else -> R.mipmap.small_frame
        }
    }

    /**
     * getImages function is needed to
     * get the images for each card
     */
    fun getImages(row: Int, column: Int) = images[row][column]

    /**
     * listenClicks() takes a function (lambda) as a parameter,
     * that is used to change game state when some card was turned down.
     * This function is also needed to listen clicks from each of the cards.
     */
    fun listenClicks(
        row: Int,
        column: Int,
        increaseState: () -> Unit
    ) {
        // row and column are 1-based, and so is indexOfChosen, where Pair(0, 0) means no card is
        // chosen.
        if (!waiting) {
            images[row - 1][column - 1] = getImage(listOfImages[row - 1][column - 1])

            // Called on every accepted click, before match handling, so the turned card is shown.
            increaseState()

            if (!isChosen) {
                // A card that is already matched does not start a new selection.
                if (!isOpen[row - 1][column - 1]) {
                    isChosen = true
                    indexOfChosen = Pair(row, column)
                }

            } else {
                // A second tap on the chosen card is no pair.
                if (!isOpen[row - 1][column - 1] && Pair(row, column) != indexOfChosen) {
                    isChosen = false
                    if (listOfImages[row - 1][column - 1] !=
                        listOfImages[indexOfChosen.first - 1][indexOfChosen.second - 1]
                    ) {
                        // On a mismatch, input is blocked for 400 ms while both cards show, then
                        // both flip back.
                        waiting = true
                        val timer: CountDownTimer = object : CountDownTimer(400, 400) {

                            override fun onTick(millisUntilFinished: Long) {}

                            override fun onFinish() {
                                images[row - 1][column - 1] = R.mipmap.small_frame
                                images[indexOfChosen.first - 1][indexOfChosen.second - 1] =
                                    R.mipmap.small_frame
                                // a game that timed out meanwhile stays locked
                                waiting = isTimeOver
                                increaseState()
                            }
                        }
                        timer.start()
                    } else {
                        // Matched cards stay open and are then skipped by both selection branches.
                        isOpen[row - 1][column - 1] = true
                        isOpen[indexOfChosen.first - 1][indexOfChosen.second - 1] = true
                        indexOfChosen = Pair(0, 0)
                    }
                }
            }


        }
    }
}
