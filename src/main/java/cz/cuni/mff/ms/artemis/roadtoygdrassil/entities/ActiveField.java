/*
 * Reads polygon outlines for level fields that act on the player from an XML asset and turns them
 * into static Box2D bodies. createFromXML parses the file and makes one instance per active_field
 * element. The constructor stores texture size and type before parsing, because parsing scales
 * every point by that size. createEntity later copies the stored outline, recentres it on the
 * texture, and creates a body whose fixture comes from REGISTER and whose user data comes from the
 * EntityCreator, both looked up by the same type string.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;

/** 
 * Class that holds a part of a level which affects the player somehow.
 */
public class ActiveField {   
	protected static final String TAG = "active_field";
	protected final static String TAG_POLYGON = "polygon";
    protected static final String ACTIVE_FIELD_ATTRIBUTE_TYPE = "type"; 
    protected final static String TAG_GROUND_POINT = "point";       
    protected final static String GROUND_POINT_ATTRIBUTE_X = "x";
    protected final static String GROUND_POINT_ATTRIBUTE_Y = "y";

    /**
     * One array per polygon element, each holding that polygon's points with x multiplied by
     * texture width and y by texture height; createEntity only reads it and never changes it.
     */
    Vector2[][] _physicsVerticesArr;
    /**
     * Key for both REGISTER and EntityCreator.getEntityUserData, taken from the element's type
     * attribute.
     */
    String _type;
    float _textureWidth;
    float _textureHeight;

    /**
     * Maps a type attribute to its physics. Each FixtureDef is built once here and shared by every
     * body of that type. createFixtureDef takes density, elasticity and friction, so Bounce gets
     * an elasticity of 1 and Shock an elasticity of 200.
     */
    static Map<String, IPhysics> REGISTER = new HashMap<String, ActiveField.IPhysics>() {{
        put("Bounce", new ActiveField.IPhysics(){
            FixtureDef def = PhysicsFactory.createFixtureDef(0, 1, 0.5f);
            public void setPhysics(Body body) {} 
            public FixtureDef getFixtureDef(){return this.def;}
        });
        put("Clash", new ActiveField.IPhysics(){
            FixtureDef def = PhysicsFactory.createFixtureDef(0, 0, 0.0f);
            public void setPhysics(Body body) {} 
            public FixtureDef getFixtureDef(){return this.def;}
        });
        put("Shock", new ActiveField.IPhysics(){
            FixtureDef def = PhysicsFactory.createFixtureDef(0, 200, 0.0f);
            public void setPhysics(Body body) {
                
            } 
            public FixtureDef getFixtureDef(){
                return this.def;
            }
        });
    }};

    /**
     * getFixtureDef is read when the body is created, and setPhysics is called once the body has
     * been placed and rotated.
     */
    interface IPhysics {
        void setPhysics(Body body);
        FixtureDef getFixtureDef();
    }
    
    /**
     * Every active_field element in the document, at any depth, becomes one entry in document
     * order, and a file without any gives an empty array. The stream is closed by
     * try-with-resources, and a parser, SAX or I/O failure prints the trace and returns null.
     */
    public static ActiveField[] createFromXML(Context context, String filePath, float texWidth, float texHeight) {
        try (InputStream Is = context.getAssets().open(filePath)) {
            //Parse XML
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(Is);
            NodeList nodes = doc.getElementsByTagName(ActiveField.TAG);
            ActiveField[] ret = new ActiveField[nodes.getLength()];
            for (int i=0; i<ret.length;i++) {
                ret[i] = new ActiveField((Element)nodes.item(i), texWidth, texHeight);
            }
            return ret;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works on a copy, so the stored outline is reused unchanged on each call. Example: with a 100
     * by 60 texture, stored point (100, 0) becomes (50, -30), and the body sits at translation
     * plus (50, 30). The point therefore lands at translation plus (100, 0), and rotation turns
     * the outline about the texture centre.
     */
    void createEntity(EntityCreator entityCreator, Vector2 translation, float rotation) {

        //Global modification. Create copy of all parts, align to middle of texture and translate
        Vector2[][] physicsVerticesArr = new Vector2[_physicsVerticesArr.length][];
        for (int i=0;i<physicsVerticesArr.length;i++){
            physicsVerticesArr[i] = new Vector2[_physicsVerticesArr[i].length];
            for (int j=0;j<physicsVerticesArr[i].length;j++){
                physicsVerticesArr[i][j] = new Vector2(
                    _physicsVerticesArr[i][j].x - _textureWidth / 2,
                    _physicsVerticesArr[i][j].y - _textureHeight / 2);
            }
        }
        
        IPhysics physics = REGISTER.get(_type);

        Body body = PhysicsFactory.createPolygonBody(entityCreator.getPhysicsWorld(), 
                translation.x + _textureWidth / 2, translation.y + _textureHeight / 2,
                physicsVerticesArr, BodyDef.BodyType.StaticBody, physics.getFixtureDef());

        Object obj = entityCreator.getEntityUserData(_type);
        body.setUserData(obj);

        // The factory call takes no angle, so rotation is applied afterwards and converted from
        // degrees to radians: 90 becomes PI/2.
        body.setTransform(body.getPosition().x, body.getPosition().y, (float)(rotation / 180.0f * Math.PI) );

        REGISTER.get(_type).setPhysics(body);
    }

    /**
     * Reads each polygon's points from last to first. With three points, j = 2 fills index 0 and j
     * = 0 fills index 2. getElementsByTagName also matches nested elements, not just direct
     * children.
     */
    void Parse(Element slope) {
        NodeList polygons = slope.getElementsByTagName(ActiveField.TAG_POLYGON);

        _physicsVerticesArr = new Vector2[polygons.getLength()][];

        for (int i=0; i< polygons.getLength(); i++){ 
            Element elPolygon = (Element)polygons.item(i);

            NodeList pointList = elPolygon.getElementsByTagName(ActiveField.TAG_GROUND_POINT);

            Vector2[] physicsVertices = new Vector2[pointList.getLength()];

            //Points are stored in reverse order
            int a = pointList.getLength() - 1;
            for (int j=a; j>=0; j--){
                //Body physics
                Element elPoint = (Element)pointList.item(j);

                float pVX = Float.parseFloat( elPoint.getAttribute(ActiveField.GROUND_POINT_ATTRIBUTE_X) );
                float pVY = Float.parseFloat( elPoint.getAttribute(ActiveField.GROUND_POINT_ATTRIBUTE_Y) );

                int pos = a - j;  //position = reverse j
                physicsVertices[pos] = new Vector2(this._textureWidth * pVX, this._textureHeight * pVY); 
            }

            _physicsVerticesArr[i] = physicsVertices;  
        }        
    }

    /**
     * _textureWidth and _textureHeight must be set before Parse, which multiplies every point by
     * them.
     */
    public ActiveField(Element activefield, float textureWidth, float textureHeight) {
        _textureHeight = textureHeight;
        _textureWidth = textureWidth;
        _type = activefield.getAttribute(ACTIVE_FIELD_ATTRIBUTE_TYPE);
        Parse(activefield);
    }
}
