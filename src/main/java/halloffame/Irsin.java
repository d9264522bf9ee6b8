/*
 * A Robocode team robot that moves by anti-gravity and shoots at the nearest enemy. Each enemy
 * scan or wall hit calls addNewAntiGravity, which decays the shared xForce/yForce vector and
 * pushes it away from that source. The body then steers along that vector plus wall-repulsion
 * terms while driving ahead without end. Scans of non-teammates also pick the closest one as the
 * target, fire at it and hold the gun and radar on it. run seeds the first push away from the
 * field centre and then spins the radar.
 */
package halloffame;

import java.awt.Color;

import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;
import robocode.util.Utils;

public class Irsin extends TeamRobot {

    private double xForce = 0; // this is how much we will move in the X
    private double yForce = 0; // this is how much we will move in the Y
    public static final double MAX_VELOCITY = 400;
    public  static final double COUNTER_BALANCE = 0.9;
    private String TargetName = null;
    private double TargetDistance = Double.MAX_VALUE;


    private double getDistance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * The bearing is relative to the body, so the heading is added to make it absolute.
     */
    private void addNewAntiGravity(double bearing, double distance) {
        bearing = bearing + getHeadingRadians();
        // Older pushes fade by COUNTER_BALANCE, and the new push is inversely proportional to
        // distance. An enemy due north at 200 lowers yForce by 0.005.
        xForce = xForce * COUNTER_BALANCE - Math.sin(bearing) / distance;
        yForce = yForce * COUNTER_BALANCE - Math.cos(bearing) / distance;
        // Each wall adds 1/gap to the vector, pointing away from it. At x=100 on an 800-wide
        // field, 1/100 - 1/700 ≈ +0.0086 pushes east.
        setTurnRightRadians(Utils.normalRelativeAngle(Math.atan2(xForce + 1 / getX() - 1 / (getBattleFieldWidth() - getX())
                , yForce + 1 / getY() - 1 / (getBattleFieldHeight() - getY())) - getHeadingRadians()));
        setAhead(Double.POSITIVE_INFINITY);
        // A larger remaining turn lowers the speed cap, so sharp turns are made slowly.
        setMaxVelocity(MAX_VELOCITY / getTurnRemaining());
    }

    public void onHitRobot(HitRobotEvent e) {
        super.onHitRobot(e);
    }


    public void onHitWall(HitWallEvent e) {
        double targetX = getX();
        double targetY = getY();

        // A robot closer than 18 to an edge is treated as touching that wall. The repulsion
        // distance is then measured to the wall point.
        double MIN_DISTANCE = 18;
        if(targetX <= MIN_DISTANCE) {
            targetX = 0;
        } else if(targetX >= getBattleFieldWidth() - MIN_DISTANCE) {
            targetX = getBattleFieldWidth();
        }

        if(targetY <= MIN_DISTANCE) {
            targetY = 0;
        } else if(targetY >= getBattleFieldHeight() - MIN_DISTANCE) {
            targetY = getBattleFieldHeight();
        }

        this.addNewAntiGravity(e.getBearingRadians(), getDistance(getX(), getY(), targetX, targetY));
        super.onHitWall(e);
    }


    public void onRobotDeath(RobotDeathEvent e)
    {
        if(e.getName().equals(TargetName))
        {
            TargetName = null;
            TargetDistance = Double.MAX_VALUE;
        }
        super.onRobotDeath(e);
    }

    public void onWin(WinEvent e)
    {
        super.onWin(e);
    }
    
    public void onScannedRobot(ScannedRobotEvent e) {

        if(isTeammate(e.getName()))
        {
            return;
        }

        addNewAntiGravity(e.getBearingRadians(), e.getDistance());
        // Power scales with own energy over distance. For example, 60 energy at 420 gives
        // 35*60/420 = 5.
        if(getGunHeat() == 0D) {
            if (getEnergy() > 80) {
                setFireBullet((50 * getEnergy()) / e.getDistance());
            } else if(getEnergy() > 40) {
                setFireBullet((35 * getEnergy()) / e.getDistance());
            }  else {
                if(e.getDistance() > 200) {
                    setFireBullet(1);
                } else if(e.getDistance() > 100) {
                    setFireBullet(2);
                } else {
                    setFireBullet(3);
                }
            }
            // Clearing the distance after a shot lets the next scanned enemy take over as target.
            TargetDistance = Double.MAX_VALUE;
        }

        if(TargetDistance > e.getDistance())
        {
            TargetDistance = e.getDistance();
            TargetName = e.getName();
        }
        if(e.getName().equals(TargetName))
        {
            if (this.getGunHeat() < 1D) {
                // Turning left by the remaining right turn reverses the infinite sweep, so the
                // radar swings back and forth across the target.
                this.setTurnRadarLeft(this.getRadarTurnRemaining());
            }
            setTurnGunRightRadians(Utils.normalRelativeAngle( e.getBearingRadians()
                    + getHeadingRadians() - getGunHeadingRadians()));
        }
        super.onScannedRobot(e);
    }

    
    /**
     * run: Irsin's default behavior
     */
    
    public void run(){
        // Body, gun, radar, bullet, scan arc
        setColors(Color.black, Color.lightGray, new Color(198, 0, 55), Color.red, Color.green);
        this.setAdjustGunForRobotTurn(true);
        addNewAntiGravity(Math.atan2((getBattleFieldWidth()/2) - getX(), (getBattleFieldHeight()/2) - getY())
                           -  getHeadingRadians(), getDistance(getX(), getY(),getBattleFieldWidth()/2, getBattleFieldHeight()/2));
        // This blocking infinite spin keeps scan events, and so movement, firing and targeting,
        // flowing.
        turnRadarRightRadians(Double.POSITIVE_INFINITY);
    }


}
