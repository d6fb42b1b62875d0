package com.meltaria.mano.maze.item;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meltaria.mano.maze.asset.MazeBoard;
import com.meltaria.mano.maze.util.C;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 이 게임의 메인 화면.
 */
public class MazeScreen extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private SurfaceHolder holder = null; // 게임 화면.
    private MazeBoard maze = null; // 미로.
    private Timer timer = null; // 타이머
    private MessageAlert messageAlert = null; // 메세지
    private Circle circle = null; // 사용자의 구슬
    private EndCircle endCircle = null; // 종료좌표를 표시 하는 구슬.
    private JoyPad pad = null; // 조작 pad
    private TitleScreen title = null; // 타이틀 화면
    private TimerThread timerThread = null; // 타이머에서 구슬의 움직임을 제어하는 쓰레드.
    private MazeLoading loading = null; // 로딩에 보여줄 메시지.

    private AtomicBoolean loadCompleted = new AtomicBoolean(false); // 초기화 작업완료 여부
    private AtomicBoolean gameStarted = new AtomicBoolean(false); // 본게임시작 여부.

    private int xCount; // 미로의 X방향 칸의 수.
    private int yCount; // 미로의 Y방향 칸의 수.

    private int startXIndex; // 시작 위치의 X좌표
    private int startYIndex; // 시작 위치의 Y좌표

    private int endXIndex; // 종료 위치의 X좌표
    private int endYIndex; // 종료 위치의 Y좌표

    private C.LEVEL_TYPE currentLevel; // 현재 난이도
    private boolean isTimerExist = true; //타이머 on/off 설정
    private boolean isRandomStartPosition = true; // 랜덤시작여부

    // 게임 종료 상태를 전달받을 handler.
    private Handler handler;

    /**
     * Both flags start false, so the first draw shows the title and the first touch starts a game.
     */
    public MazeScreen(Context context, Handler handler) {
        super(context);

        this.context = context;
        this.handler = handler;

        holder = this.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        gameStarted.set(false); // 항상 타이틀을 먼저 보여주기 위한 처리
        loadCompleted.set(false);

        title = new TitleScreen(context); // 항상 타이틀은 준비.
    }

    /**
     * 게임오버 처리 . - 타이머 중지 - 메세지 표시 - 다시 그리기
     */
    private void gameOver() {
        if (timerThread != null) {
            timerThread.setStop();
        }
        messageAlert.setMessage(C.MESSAGE_TYPE.OVER);
        doRefresh();
    }

    /**
     * 게임클리어 처리. - 타이머중지 - 메세지 표시 - 다시 그리기.
     */
    private void gameClear() {
        ((TimerThread) Thread.currentThread()).setStop();
        messageAlert.setMessage(C.MESSAGE_TYPE.CLEAR);
        doRefresh();
    }

    /**
     * 어떤 레벨로 시작할지 결정하고 게임 시작.
     *
     * @param level 시작할 레벨
     * @param retry 기존 미로를 그대로 다시 시작할지 여부
     */
    public void startGame(C.LEVEL_TYPE level, boolean retry) { // 초기화

        gameStarted.set(true);

        currentLevel = level;

        // Stroke widths are set on shared paints every start, because they would otherwise keep
        // the previous level's values. VERYHARD uses 3/4, others 4/5.
        if (level == C.LEVEL_TYPE.VERYHARD) { // 벽의 굵기를 조절
            C.WALL_PAINT.setStrokeWidth(3);
            C.WALL_LINE_PAINT.setStrokeWidth(4);
        } else {
            C.WALL_PAINT.setStrokeWidth(4);
            C.WALL_LINE_PAINT.setStrokeWidth(5);
        }

        // games[0] is the column count and games[1] the row count.
        int[] games = C.getGame(level); // 미로의 갯수 load

        xCount = games[0];
        yCount = games[1];

        int time = C.getGameTime(context); // 타이머용

        isTimerExist = C.isTimerExist(context);
        boolean newRandomStartPositionValue = C.isRandomStartPosition(context);

        // This records whether the random-start setting flipped since the last start. Only the
        // retry path uses it.
        boolean changeValue = false;
        if (isRandomStartPosition != newRandomStartPositionValue) {
            changeValue = true;
        }

        isRandomStartPosition = newRandomStartPositionValue;

        // 10 px of margin comes off the width and 60 px off the height. For a 720x1280 screen with
        // 20x30 cells: 710/20=35.5 and 1220/30≈40.67, so CELL_SIZE=35.5, X_OFFSET=5 and
        // Y_OFFSET=(1230-1065)/2=82.5.
        float cellWidth = (float) (C.SCREEN_WIDTH - 10) / xCount; // 셀의 가로 사이즈
        float cellHeight = (float) (C.SCREEN_HEIGHT - 10 - 50) / yCount; // 셀의 세로 사이즈

        C.CELL_SIZE = Math.min(cellWidth, cellHeight); // 셀의 가로 세로는 같은 정사각형이기 때문에, 가로와 세로 값중 작은것이 최대 사이즈.

        C.X_OFFSET = (C.SCREEN_WIDTH - C.CELL_SIZE * xCount) / 2;
        C.Y_OFFSET = (C.SCREEN_HEIGHT - 50 - C.CELL_SIZE * yCount) / 2;

        // These are rebuilt on every start, retry included, so the alert goes back to NONE and the
        // timer and pad are fresh.
        loading = new MazeLoading(context, currentLevel.toString());
        timer = new Timer(time, isTimerExist);
        messageAlert = new MessageAlert(context, this);
        pad = new JoyPad(this);

        // A new maze is built when none exists yet or when this is not a retry.
        if (maze == null || !retry) {
            // Clearing the flag first makes doRefresh show the loading screen, and the tick loop
            // skips drawing while the fields are replaced.
            loadCompleted.set(false);
            doRefresh();
            // The maze is built off the calling thread. The fields it assigns are read by the tick
            // loop only after loadCompleted turns true.
            Thread t = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The start is always in column 0 and the end in the last column. Rows are
                    // random, or top and bottom.
                    startXIndex = 0;
                    endXIndex = xCount - 1;

                    if (isRandomStartPosition) {
                        startYIndex = C.getRandomInt(yCount);
                        endYIndex = C.getRandomInt(yCount);
                    } else {
                        startYIndex = 0;
                        endYIndex = yCount - 1;
                    }

                    maze = new MazeBoard(MazeScreen.this, xCount, yCount);

                    circle = new Circle(startXIndex, startYIndex);
                    endCircle = new EndCircle(endXIndex, endYIndex); // circle / endCircle 을 새로 만든다.

                    // The flag is set only after maze, circle and endCircle are assigned.
                    loadCompleted.set(true);
                    // Pausing first is required: resumeThread() does nothing while a thread
                    // exists, so this pair replaces any old thread with a new one.
                    pauseThread();
                    resumeThread();
                }
            };
            t.start();

        } else { // 이미 maze 가 있는 경우에는 위치만 되돌리고 resume 시켜준다.


            // On retry the same start and end are kept unless the random setting changed, in which
            // case the rows are picked again.
            if (changeValue) { // isRandom 값이 변경된 경우.
                if (isRandomStartPosition) {
                    startYIndex = C.getRandomInt(yCount);
                    endYIndex = C.getRandomInt(yCount);
                } else {
                    startYIndex = 0;
                    endYIndex = yCount - 1;
                }
            }

            // The existing ball and marker are reused and moved back to their cells.
            circle.setX(startXIndex);
            circle.setY(startYIndex);
            endCircle.setX(endXIndex);
            endCircle.setY(endYIndex);



            pauseThread();
            resumeThread();
        }
    }

    /*
     * 화면 사이즈가 변경 되었을때 호출. 별도 처리 없음.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /*
     * SurfaceView 가 처음 만들어질때 호출.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        doRefresh();
    }

    /*
     * Surface 가 제거 되었을때. 쓰레드를 중지시켜준다.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pauseThread();
    }

    /**
     * Timer, 구슬의 움직임을 담당하는 쓰레드
     */
    private class TimerThread extends Thread {
        private boolean stop = false;

        /**
         * The interrupt cuts the sleep short so the loop sees the flag sooner.
         */
        private void setStop() {
            stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            // Each tick sleeps 50 ms and subtracts 100 from the timer. An interrupted sleep is
            // ignored, and the flag is checked again at the top.
            while (!stop) {
                try { // 그리는 주기를 50 정도로 맞춤.

                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }

                if (loadCompleted.get()) {
                    if (isTimerExist) {
                        // A false result ends the game. Setting stop here ends this thread even if
                        // the field already points to another one.
                        if (!timer.decreaseTime(100)) {
                            gameOver();
                            stop = true;
                        }
                    }

                    //공이 endCircle에 들어갔는지 체크
                    if (endCircle.isGameClear(circle)) {
                        gameClear();
                    }

                    doTouchRefresh(); // 계속 구슬이 움직이는것을 그려줌.
                }
            }
        }
    }

    /**
     * Thread 시작
     */
    public void resumeThread() {
        // This is a no-op while a thread exists, so repeated calls never start two.
        if (timerThread == null) {
            timerThread = new TimerThread();
            timerThread.start();
        }
    }

    /**
     * Thread 중지. 구슬 움직임과, 타이머가 중지 됨.
     */
    public void pauseThread() {
        // The field is cleared so the next resume creates a new thread. The old one is not joined
        // and may finish its current tick.
        if (timerThread != null) {
            timerThread.setStop();
            timerThread = null;
        }
    }

    /**
     * 게임 진행 중의 화면을 다시 그림.
     */
    public void doTouchRefresh() {
        // lockCanvas may return null when no surface exists, and then nothing is drawn. The
        // finally block always posts a locked canvas. Layers are painted back to front, with the
        // alert on top.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            try {
                canvas.drawColor(C.BACKGROUND_COLOR);

                maze.draw(canvas);

                circle.draw(canvas);

                endCircle.draw(canvas);

                pad.draw(canvas);

                timer.draw(canvas);

                messageAlert.draw(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Surface 를 새로 그림. 상태에 따라 타이틀, 로딩, 게임 화면 중 하나를 그린다.
     */
    public void doRefresh() {
        // holder 에서 canvas 얻기.
        Canvas canvas = holder.lockCanvas();

        if (canvas != null) {
            // 다 그렸으면 반드시 unlockCanvasAndPost 로 다시 해제해준다.
            try {
                // Title comes before loading and loading before play, so a game screen is drawn
                // only after loading completes.
                if (!gameStarted.get()) { // 시작도 안했을 때는 TITLE
                    title.draw(canvas);
                } else {
                    if (!loadCompleted.get()) { // 게임 본체 로딩.
                        loading.draw(canvas);
                    } else {
                        canvas.drawColor(C.BACKGROUND_COLOR);

                        maze.draw(canvas);

                        circle.draw(canvas);

                        endCircle.draw(canvas);

                        pad.draw(canvas);

                        timer.draw(canvas);

                        messageAlert.draw(canvas);
                    }
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // X 좌표를 증가 시키는 것은 East 쪽으로 이동한다는 의미임.
    public void increaseX() {
        int xIndex = circle.getX();
        int yIndex = circle.getY();


        // 현재 공의 x좌표가 미로의 x 최대 칸수 -1 이 아니고,
        // 동쪽이 길이 뚫려 있다면
        if (xIndex != xCount - 1 && !maze.hasEastWall(xIndex, yIndex)) {
            circle.setX(xIndex + 1);
        }
    }

    // Y 좌표를 증가 시키는 것은 South 쪽으로 이동한다는 의미임.
    public void increaseY() {
        int xIndex = circle.getX();
        int yIndex = circle.getY();

        // 현재 공의 y 좌표가 미로의 y최대 칸수 -1 이 아니고,
        // 남쪽에 벽이 없다면
        if (yIndex != yCount - 1 && !maze.hasSouthWall(xIndex, yIndex)) {
            circle.setY(yIndex + 1);
        }
    }

    // X 좌표를 감소 시키는것은 West 쪽으로 이동한다는 의미.
    public void decreaseX() {
        int xIndex = circle.getX();
        int yIndex = circle.getY();
        // 현재 공의 x 좌표가 0 이 아니고,
        // 서쪽에 길이 뚫려 있는경우에는.
        if (xIndex != 0 && !maze.hasWestWall(xIndex, yIndex)) {
            circle.setX(xIndex - 1);

        }
    }

    // Y좌표를 감소 시키는것은
    // North쪽으로 이동한다는 의미.
    public void decreaseY() {
        int xIndex = circle.getX();
        int yIndex = circle.getY();

        // 현재 Y좌표가 0이 아니고,
        // 북쪽에 벽이 없다면 (길이 뚫렸다는 의미)
        if (yIndex != 0 && !maze.hasNorthWall(xIndex, yIndex)) {
            circle.setY(yIndex - 1);
        }
    }

    // 화면을 touch 하였을때. 수행됨.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // The first touch on the title starts a fresh game at the saved level.
        if (!gameStarted.get()) { // 한번도 시작 안한 (타이틀) 상황
            startGame(C.getLevel(C.getSavedLevel(context)), false);
        } else {
            if (!loadCompleted.get()) { // loading 중

                // Touches during loading are not consumed.
                result = false;
            } else {
                // While the alert is shown it takes every touch, so the pad is disabled.
                if (!messageAlert.onTouchEvent(event)) {
                    result = pad.onTouchEvent(event); // messageAlert 가 감지되지 않아야 pad 사용.
                }
            }
        }
        return result;
    }

    /**
     * 게임을 다시 시작함. 현재와 같은 난이도로, 새로 생성함. 클리어 메세지 창에서 yes 누르면 된다.
     */
    public void newGame() {
        startGame(currentLevel, false);
    }

    /**
     * 현재 게임을 retry, 종료와 선택이 가능하며, retry를 누를경우에 수행된다.
     */
    public void retryGame() {
        startGame(currentLevel, true);
    }

    /**
     * 게임 종료. STATUS_KEY 에 1 을 담은 메시지를 handler 로 전달해줌.
     */
    public void endGame() {
        // The handler receives STATUS_KEY = 1 in the message's data bundle.
        Message msg = handler.obtainMessage();
        msg.getData().putInt(C.STATUS_KEY, C.STATUS_GAME_END);
        handler.sendMessage(msg);
    }
}
