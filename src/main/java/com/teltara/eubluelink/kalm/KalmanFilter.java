/*
 * A one-dimensional Kalman filter that tracks a position and its velocity with a constant-velocity
 * model driven by an acceleration input. predict advances the state by timeStep and grows the
 * uncertainty; update blends in a measurement with its standard deviation. The four covariance
 * fields hold a 2x2 matrix: covPos is the position variance, covCross the upper-right entry,
 * covVel the lower-left cross term and variance the velocity variance.
 */
package com.teltara.eubluelink.kalm;

class KalmanFilter
{
    private final double timeStep;
    private final double halfTimeStepSquared;
    private final double quarterTimeStepFour;
    private final double cubeTimeStepHalf;
    private final double timeStepSquared;

    private final double processNoisePos;
    private final double processNoiseVel;
    private final double processNoiseCross;
    private final double processNoiseAccel;

    private double estimate;

    private double velocity;

    private double covPos;

    private double covVel;

    private double covCross;

    private double variance;

    public double getEstimate()
    {
        return estimate;
    }

    public KalmanFilter(double timeStep, double noise)
    {
        this.timeStep = timeStep;
        timeStepSquared = timeStep * timeStep;
        halfTimeStepSquared = timeStepSquared / 2d;
        cubeTimeStepHalf = (timeStep * timeStepSquared) / 2d;
        quarterTimeStepFour = (timeStepSquared * timeStepSquared) / 4d;

        // Process noise is the white-acceleration matrix [[dt^4/4, dt^3/2],[dt^3/2, dt^2]] scaled
        // by noise squared. For example, dt = 1 and noise = 2 give 1, 2, 2 and 4.
        noise = noise * noise;
        processNoisePos = quarterTimeStepFour * noise;
        processNoiseCross = cubeTimeStepHalf * noise;
        processNoiseVel = cubeTimeStepHalf * noise;
        processNoiseAccel = timeStepSquared * noise;

        covPos = processNoisePos;
        covCross = processNoiseVel;
        covVel = processNoiseVel;
        variance = processNoiseAccel;
    }

    public void predict(double x)
    {
        // x is the acceleration; with x = 0 the position simply moves by velocity times timeStep.
        estimate = estimate + velocity * timeStep + halfTimeStepSquared * x;

        velocity = velocity + x * timeStep;

        final double s = variance * timeStep;
        final double prevCov = covCross + s;

        // These lines compute P = F P F^T + Q for F = [[1, dt],[0, 1]].
        covPos = covPos + timeStep * (covVel + prevCov) + processNoisePos;

        covCross = prevCov + processNoiseCross;
        covVel = covVel + s + processNoiseVel;
        variance = variance + processNoiseAccel;
    }

    public void update(double z, double stdDev)
    {
        final double innovation = z - estimate;

        final double topLeft = covPos + stdDev * stdDev;

        // Each gain is a first-column entry divided by the position variance plus the measurement
        // variance. For example, covPos 1 and stdDev 1 give a position gain of 0.5, which moves
        // the estimate halfway to z.
        final double denom = 1.0 / topLeft;

        final double newLeft = covPos * denom;
        final double newRight = covVel * denom;

        estimate = estimate + newLeft * innovation;
        velocity = velocity + innovation * newRight;

        final double topMiddle = covCross;
        variance = variance - (topMiddle * newRight);

        // The old covPos is kept because the lower-left term must use the value from before this
        // update.
        final double prevCovPos = covPos;
        covPos = covPos - newLeft * covPos;
        covCross = covCross - newLeft * topMiddle;

        covVel = covVel - prevCovPos * newRight;
    }

    /**
     * Resets the state and sets the covariance to the process-noise shape scaled by the given
     * deviation squared, so getAccuracy returns that deviation right afterwards.
     */
    public void reset(double position, double velocity, double variance)
    {
        estimate = position;
        this.velocity = velocity;
        this.variance = variance * variance;

        this.covPos = quarterTimeStepFour * this.variance;
        this.covVel = cubeTimeStepHalf * this.variance;

        this.covCross = this.covVel;

        this.variance = this.variance * timeStepSquared;
    }

    public double getAccuracy()
    {
        // Removes the timeStep-squared factor; with timeStep 1 this is the square root of the
        // velocity variance entry.
        return Math.sqrt(variance / timeStepSquared);
    }
}
